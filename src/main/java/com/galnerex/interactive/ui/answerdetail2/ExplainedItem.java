/*
 * Binds an ExplainedData to the explanation layout. The chosen answer's flag is inserted into a
 * template and colored by correctness, the correct flag is shown in a second line, and the
 * explanation text in a third. An empty chosen flag or explanation falls back to a shared
 * placeholder string.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

public class ExplainedItem implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindExplained((ExplainedData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        // The layout resource id doubles as the view type, so every position handled by this
        // delegate gets the same layout.
        return AppResources.InteractiveLayout.item_layout_question_explained;
    }

    public void bindExplained(ExplainedData item, ItemAdapter.ItemHolder holder, int position) {
        TextView tvContent = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_explained);
        TextView correctAnswerTextview = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_correct_answer);
        TextView myAnswerTextview = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_my_answer);
        String flag = item.myFlag;
        String emptyStr = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_empty);
        // The fallback must happen before formatting and the span lookup, because the span is
        // located by searching for this same string.
        if (TextUtils.isEmpty(flag)) {
            flag = emptyStr;
        }
        String explained = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_explained, flag);
        // indexOf finds the first occurrence of the flag in the formatted text. For example, with
        // a template like "Mine: %s" and flag "B", spanStart is 6 and spanEnd is 7, so only the B
        // is colored.
        int spanStart = explained.indexOf(flag);
        int spanEnd = spanStart + flag.length();
        int color_correct;
        if (item.isCorrect()) {
            color_correct = XSResourceUtil.getColor(AppResources.ColorIds.color_answer_detail_correct);
        } else {
            color_correct = XSResourceUtil.getColor(AppResources.ColorIds.color_answer_detail_not_correct);
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color_correct);

        SpannableStringBuilder style = new SpannableStringBuilder(explained);
        style.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        myAnswerTextview.setText(style);

        // Unlike myFlag, correctFlag gets no placeholder, so an empty correct flag is formatted as
        // it is.
        String correctStr = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_correct, item.correctFlag);
        correctAnswerTextview.setText(correctStr);

        String expStr = item.explanation;
        if (TextUtils.isEmpty(expStr)) {
            expStr = emptyStr;
        }
        String explanation = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_explained, expStr);
        tvContent.setText(explanation);
    }
}
