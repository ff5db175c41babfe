/*
 * Binds one child question to the choice widget. Each of its answers becomes a ChoiceOption, and
 * the option whose id equals the child's saved custom answer is shown selected. The heading is the
 * child's flag joined to its name, with markup stripped. A ChildAnswerListener is attached so that
 * a pick is stored back on the same child, which the next bind reads.
 */
package com.galnerex.interactive.ui.choosequestion;

import android.text.TextUtils;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 选择题，选项
 */
public class ChooseAnswerOptionsDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bind((XSFinishSentenceEntity.ChildrenBean) o, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_choose_answer_options;
    }

    public void bind(XSFinishSentenceEntity.ChildrenBean o, ItemAdapter.ItemHolder holder, int position) {
        QuestionChooseView questionCv = (QuestionChooseView) holder
                .getView(AppResources.IdIds.id_interactive_choose_answer_qc);

        List<ChoiceOption> options = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : o.getAnswer()) {
            ChoiceOption option = new ChoiceOption();
            option.chooseNum = answerBean.getFlag();
            option.name = answerBean.getTitle();
            option.pic = answerBean.getPic();
            // The answer's flag becomes the option's label number and its id becomes the option's
            // key, which the listener later receives as itemId.
            option.itemId = answerBean.getId();

            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer0 = o.getCustomAnswer();
            option.selected = answer0 != null && TextUtils.equals(answer0.getId(), answerBean.getId());

            options.add(option);
        }

        String qNum = o.getFlag();
        if (!TextUtils.isEmpty(qNum)) {//这里需要考虑数字不带点的情况
            if (!qNum.endsWith(".")) {
                qNum = qNum + "";
            }
        }
        // The number is joined directly to the name, so flag "2." and name "Choose" form
        // "2.Choose" before stripping.
        String qName = ClozeTextUtils.stripMarkup(qNum + o.getQname());
        // Unlike the group delegate, no picture is passed for the question itself; option pictures
        // still travel in each ChoiceOption.
        QuestionInfo info = QuestionInfo.create(qName, options);
        questionCv.setAnswer(false);
        questionCv.setQuestion(info);
        // Rebound per call so a recycled view records the pick on the child it currently shows.
        questionCv.setItemListener(ChildAnswerListener.create(o));
    }
}
