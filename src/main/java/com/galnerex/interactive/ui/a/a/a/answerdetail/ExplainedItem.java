/*
 * Binds the explanation row of an answer-detail list from a CorrectAnswerItem. It shows the
 * learner's answer coloured by correctness, the correct answer's flag, and the explanation text
 * rendered as HTML. handlerWayForItem casts each row to CorrectAnswerItem and hands it to
 * bindExplained. getItemType returns the same layout for every position.
 */
package com.galnerex.interactive.ui.a.a.a.answerdetail;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class ExplainedItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object object, ItemAdapter.ItemHolder holder, int position) {
        bindExplained((CorrectAnswerItem) object, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_question_explained;
    }

    public void bindExplained(CorrectAnswerItem item, ItemAdapter.ItemHolder holder, int position) {
        TextView explainView = (TextView) holder.getView(R.id.id_item_answer_detail_explained);
        TextView correctView = (TextView) holder.getView(R.id.id_item_answer_detail_correct_answer);
        TextView yourAnswerView = (TextView) holder.getView(R.id.id_item_answer_detail_my_answer);

        XSAnswerDetailEntity entity = item.entity;
        String myAnswer = item.myAnswer;
        String emptyString = XSResourceUtil.getString(R.string.txt_interactive_answer_detail_empty);
        // An empty or null answer is shown as the shared empty-text string, which also stands in
        // for a missing explanation below.
        if (TextUtils.isEmpty(myAnswer)) {
            myAnswer = emptyString;
        }
        String yourAnswer = XSResourceUtil.getString(R.string.txt_interactive_answer_explained, myAnswer);

        // The span covers the first occurrence of the answer text inside the formatted sentence.
        // For example, answer "B" at index 5 gives start 5 and end 6.
        int start = yourAnswer.indexOf(myAnswer);
        int end = start + myAnswer.length();

        int color;
        // The colour follows isCorrect, which compares the stored flags, not the empty-text
        // placeholder shown on screen.
        if (item.isCorrect()) {
            color = R.color.colorPrimary;
        } else {
            color = R.color.color_answer_detail_not_correct;
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(XSResourceUtil.getColor(color));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(yourAnswer);
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //答案
        yourAnswerView.setText(spannableString);
        //正确答案
        correctView.setText(XSResourceUtil.getString(R.string.txt_interactive_answer_correct, item.correctAnswer));
        //解析
        String explained = entity.getExplained();
        if (TextUtils.isEmpty(explained)) {
            explained = emptyString;
        }
        // The explanation is inserted into a string resource and parsed with Html.fromHtml, so any
        // markup in it is rendered rather than shown as text.
        explainView.setText(Html.fromHtml(XSResourceUtil.getString(R.string.txt_interactive_answer_detail_explained, explained)));
    }
}
