/*
 * Binds a FillAnswerItem into the explained-answer row. It shows the one-based blank number, the
 * user's answer coloured by correctness, the correct answer and the explanation. Each text comes
 * from a string resource with the item's value passed as a format argument.
 */
package com.galnerex.interactive.ui.answer.fill;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.List;

public class FillAnswerItemBinder implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        // Casts without checking, so any other object routed to this delegate throws
        // ClassCastException.
        bindItem((FillAnswerItem) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        // Returns the layout resource id as the view type for every position, so this delegate
        // maps to exactly one layout.
        return R.layout.item_layout_question_explained;
    }

    public void bindItem(FillAnswerItem data, ItemHolder holder, int i) {
        TextView exp = (TextView) holder.getView(R.id.id_item_answer_detail_explained);
        TextView correctAnswer = (TextView) holder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView userAnswer = (TextView) holder.getView(R.id.id_item_answer_detail_my_answer);
        TextView number = (TextView) holder.getView(R.id.id_item_answer_detail_number);
        // index is zero-based, so the first blank (index 0) is shown as number 1.
        number.setText(XSResourceUtil.getString(R.string.txt_interactive_fill_num, data.index + 1));

        String tip = XSResourceUtil.getString(R.string.txt_interactive_answer_detail_empty);
        String notFill = XSResourceUtil.getString(R.string.txt_interactive_not_fill);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ClozeGroupItem.ClozeAnswer answer = data.answer;
        // With no answer the builder stays empty, and the user-answer view is set to empty text.
        if (answer != null) {
            String msg = XSResourceUtil.getString(R.string.txt_interactive_answer_explained_1);
            builder.append(msg);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    XSResourceUtil.getColor(answer.isCorrect() ? R.color.color_answer_detail_correct
                            : R.color.color_answer_detail_not_correct)
            );
            String spannaleText;
            // Start offset of the coloured part, equal to the prefix length because the builder
            // holds only the prefix at this point.
            int spanLength = builder.length();
            // An empty or null user answer is replaced by the not-filled label, so the coloured
            // span is never zero-length.
            if (TextUtils.isEmpty(answer.myAnswer)) {
                spannaleText = notFill;
            } else {
                spannaleText = answer.myAnswer;
            }
            int spanEnd = spanLength + spannaleText.length();
            // The append overload that takes a span exists only from API 21, so older devices
            // append first and then set the same span. Example: a prefix of length 5 and the
            // answer "cat" give a span from 5 to 8.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.append(spannaleText, colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(spannaleText);
                builder.setSpan(colorSpan, spanLength, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        userAnswer.setText(builder);

        correctAnswer.setText(XSResourceUtil.getString(R.string.txt_interactive_answer_correct, data.correctAnswer));
        String exampleStr;
        // An empty or missing explanation falls back to the empty-detail tip.
        if (TextUtils.isEmpty(data.explained)) {
            exampleStr = tip;
        } else {
            exampleStr = data.explained;
        }
        String string = XSResourceUtil.getString(R.string.txt_interactive_answer_detail_explained, exampleStr);
        exp.setText(string);
    }


}
