/*
 * Fills the explanation row of a fill-in question: the learner's answers, each coloured by
 * correctness, then the correct answers and the explanation, each formatted into a string
 * resource. handlerWayForItem casts the item to ExplainedAnswer and delegates to bindExplained;
 * getItemType always returns one layout.
 */
package com.galnerex.interactive.ui.answerdetail.text;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.answerdetail.item.ClozeGroupItem;

import java.util.List;

/**
 * 解析内容
 */
public class ExplainedAnswerRenderer implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindExplained((ExplainedAnswer) item, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return AppResources.InteractiveLayout.item_layout_question_explained;
    }

    public void bindExplained(ExplainedAnswer item, ItemAdapter.ItemHolder holder, int position) {
        TextView explainedView = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_explained);
        TextView correctAnswer = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_correct_answer);
        TextView myAnswerView = (TextView) holder.getView(AppResources.IdIds.id_item_answer_detail_my_answer);
        String empty = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_empty);
        String notFill = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_not_fill);

        SpannableStringBuilder sb = new SpannableStringBuilder();

        List<ClozeGroupItem.ClozeAnswer> answers = item.answers;
        // With a null answer list the my-answer view gets an empty builder, without even the
        // leading label.
        if (answers != null) {
            int size = answers.size();
            ForegroundColorSpan span;
            int start;
            int end;
            int index = 0;
            // sub is the last index; only answers before it get a trailing comma, so three answers
            // cat, dog and bird produce cat,dog,bird.
            int sub = size - 1;
            sb.append(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_explained_1));
            for (ClozeGroupItem.ClozeAnswer answer : answers) {
                boolean correct = answer.isCorrect();
                span = new ForegroundColorSpan(XSResourceUtil.getColor(
                        correct ? AppResources.ColorIds.color_answer_detail_correct : AppResources.ColorIds.color_answer_detail_not_correct));
                start = sb.length();
                String my_answer = answer.myAnswer;
                // An empty answer is shown as the not-filled text, which still takes that answer's
                // correct or incorrect colour.
                if (TextUtils.isEmpty(my_answer)) {
                    my_answer = notFill;
                }
                String endTag = index < sub ? "," : "";
                String temp = my_answer + endTag;
                // start is read before appending, so start to end covers exactly this answer and
                // its comma.
                end = start + temp.length();
                // On API 21 and later the three-argument append adds text and span in one call;
                // earlier releases lack it, so the span is set over start to end after a plain
                // append.
                if (Build.VERSION.SDK_INT >= 21) {
                    sb.append(temp, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sb.append(temp);
                    sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index++;
            }
        }
        myAnswerView.setText(sb);
        CharSequence correct = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_correct, item.correctAnswer);
        correctAnswer.setText(correct);
        String explained = item.explained;
        // A missing explanation is replaced by the empty-placeholder text before formatting, so
        // the label is followed by that placeholder rather than nothing.
        if (TextUtils.isEmpty(explained)) {
            explained = empty;
        }
        explained = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_explained, explained);
        explainedView.setText(explained);
    }
}
