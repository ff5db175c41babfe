/*
 * Binds an ExplainedItem to the explanation layout by filling three text views. The first shows
 * the learner's answer, colored by correctness; the second the correct answer; the third the
 * explanation. A missing learner answer or explanation falls back to the shared empty-answer
 * string.
 */
package com.galnerex.interactive.ui.answerdetail.item;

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

public class ExplainedItemProvider implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object model, ItemAdapter.ItemHolder holder, int position) {
        bindExplained((ExplainedItem) model, holder, position);
    }

    @Override
    public int getItemType(List adapterItemCollection, int position) {
        return AppResources.InteractiveLayout.item_layout_question_explained;
    }

    public void bindExplained(ExplainedItem item, ItemAdapter.ItemHolder holder, int position) {
        TextView explainedTxtV = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_explained);
        TextView correctTxtV = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_correct_answer);
        TextView myTxtV = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_my_answer);

        String myflag = item.myAnswer;
        String defaultStr = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_empty);
        // Only the displayed text changes here; isCorrect below still compares the original value.
        if (TextUtils.isEmpty(myflag)) {
            myflag = defaultStr;
        }
        String myTxt = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_explained, myflag);
        // The colored range is found by searching the formatted string for the answer text, so it
        // covers the first place that text occurs.
        int st = myTxt.indexOf(myflag);
        int end = st + myflag.length();
        // The color follows isCorrect, which compares the two flags as strings.
        ForegroundColorSpan spanColor = new ForegroundColorSpan(XSResourceUtil.getColor(item.isCorrect() ? AppResources.ColorIds.color_answer_detail_correct:AppResources.ColorIds.color_answer_detail_not_correct));
        SpannableStringBuilder builder = new SpannableStringBuilder(myTxt);
        builder.setSpan(spanColor, st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        myTxtV.setText(builder);

        {
            // The correct answer is inserted as it is, with no empty fallback, unlike the other
            // two views.
            String correctTxt = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_correct, item.correctAnswer);
            correctTxtV.setText(correctTxt);
        }

        {
            String target = item.explanation;
            // An empty or null explanation shows the same placeholder as a missing answer.
            if (TextUtils.isEmpty(target)) {
                target = defaultStr;
            }
            String explained = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_explained, target);
            explainedTxtV.setText(explained);
        }
    }
}
