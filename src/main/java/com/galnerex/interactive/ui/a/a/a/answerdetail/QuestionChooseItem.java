/*
 * Binds the question row of an answer-detail list. It builds ChoiceOption objects from the
 * entity's options and passes a QuestionInfo, with or without audio, to a QuestionChooseView. Each
 * option receives the correct option's id and the learner's result, so the view has what it needs
 * to mark them.
 */
package com.galnerex.interactive.ui.a.a.a.answerdetail;

import android.text.TextUtils;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题Item
 */
public class QuestionChooseItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object object, ItemAdapter.ItemHolder holder, int position) {
        bindQuestionChoose((QuestionItem) object, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_question_choose;
    }

    public void bindQuestionChoose(QuestionItem item, ItemAdapter.ItemHolder holder, int position) {
        QuestionChooseView questionChooseView = (QuestionChooseView) holder.getView(R.id.id_item_answer_detail_question);

        XSAnswerDetailEntity entity = item.entity;
        QuestionInfo info;
        List<ChoiceOption> options = new ArrayList<>();
        List<XSAnswerDetailEntity.AnswerBean> optionsResponse = entity.getAnswer();
        XSAnswerDetailEntity.MyAnswerBean myAnswer = entity.getMy_answer();

        String correctAnswer = "";
        // The first option whose is_ok is "1" supplies the correct id. Unlike CorrectAnswerItem,
        // this keeps the id, not the flag, and leaves an empty string when no option is marked.
        for (XSAnswerDetailEntity.AnswerBean answerBean : optionsResponse) {
            if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                correctAnswer = answerBean.getId();
                break;
            }
        }

        //选项
        for (XSAnswerDetailEntity.AnswerBean answerBean : optionsResponse) {
            String idFlag = answerBean.getFlag();
            // Options are added in the order of the response list.
            ChoiceOption option = ChoiceOption.create(answerBean.getId(), idFlag, answerBean.getTitle(), answerBean.getPic(), correctAnswer, myAnswer.getResult());
            options.add(option);
        }

        // Only the first attribute's title is read, as an audio value. A null or empty list, or an
        // empty title, selects the create overload without audio.
        List<XSAnswerDetailEntity.AttributeBean> attributes = entity.getAttribute();

        if (attributes == null || attributes.size() == 0) {
            info = QuestionInfo.create(entity.getQname(), entity.getPic(), options);
        } else {
            String audio = attributes.get(0).getTitle();

            if (TextUtils.isEmpty(audio)) {
                info = QuestionInfo.create(entity.getQname(), entity.getPic(), options);
            } else {
                info = QuestionInfo.create(audio, entity.getQname(), entity.getPic(), options);
            }
        }
        questionChooseView.setQuestion(info);

    }
}
