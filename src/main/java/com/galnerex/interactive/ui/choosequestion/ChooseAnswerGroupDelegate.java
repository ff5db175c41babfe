/*
 * Binds an option group to the choice widget. Each answer becomes a ChoiceOption, and the one
 * whose id matches the group's selected answer is marked. The heading comes from the parent
 * question's flag and name. A GroupAnswerListener is installed, which writes the learner's pick
 * back into the group and its entity.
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
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 选择题，嵌套题
 */
public class ChooseAnswerGroupDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bind((ChooseAnswerGroup) o, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_choose_answer_options;
    }


    public void bind(ChooseAnswerGroup entity, ItemAdapter.ItemHolder holder, int position) {
        QuestionChooseView questionCv = (QuestionChooseView) holder
                .getView(AppResources.IdIds.id_interactive_choose_answer_qc);

        List<ChoiceOption> options = new ArrayList<>();

        List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answerBeans = entity.answers;
        // A group with no answer list leaves the view untouched: no options are set and no
        // listener is set.
        if (answerBeans == null) {
            return;
        }

        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean : answerBeans) {
            ChoiceOption option = new ChoiceOption();
            option.chooseNum = answerBean.getFlag();
            option.name = answerBean.getTitle();
            option.pic = answerBean.getPic();
            option.itemId = answerBean.getId();

            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer0 = entity.selectedAnswer;
            // Matching is by id. With no saved answer, or an id that matches none of the options,
            // nothing is selected.
            option.selected = answer0 != null && TextUtils.equals(answer0.getId(), answerBean.getId());

            options.add(option);
        }

        String qNum = entity.entity.getFlag();
        if (!TextUtils.isEmpty(qNum)) {//这里需要考虑数字不带点的情况
            if (!qNum.endsWith(".")) {
                qNum = qNum + "";
            }
        }
        String qName = entity.entity.getQname();
        String pic = entity.entity.getPic();
        // A null name becomes empty so that the concatenation below does not produce the text
        // "null".
        if (TextUtils.isEmpty(qName)) {
            qName = "";
        }

        if (XSNumberFormatUtils.stringFormatInt(entity.entity.getCategory()) == 180) { // 该题型不显示题号、题干和图片
            qNum = "";
            qName = "";
            pic = "";
        }

        // Number and name are joined with no separator, e.g. flag "3." and name "Pick one" give
        // "3.Pick one" before markup is stripped.
        String txt = ClozeTextUtils.stripMarkup(qNum + qName);

        QuestionInfo info = QuestionInfo.create(txt, pic, options);
        questionCv.setAnswer(false);
        questionCv.setQuestion(info);
        // A new listener is set on each bind, so a recycled view writes into the group it now
        // shows.
        questionCv.setItemListener(GroupAnswerListener.create(entity));
    }
}
