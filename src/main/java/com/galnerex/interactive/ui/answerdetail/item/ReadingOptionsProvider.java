/*
 * Binds a ChildQuestionItem to a choice view. Each of the child's options becomes a ChoiceOption
 * that carries the correct option id and the learner's selected id. The question label is the
 * child's flag followed by its question text.
 */
package com.galnerex.interactive.ui.answerdetail.item;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 子题的选项
 *
 */

public class ReadingOptionsProvider implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object model, ItemAdapter.ItemHolder holder, int position) {
        bindOptions((ChildQuestionItem) model, holder, position);
    }

    @Override
    public int getItemType(List adapterItemCollection, int position) {
        return AppResources.InteractiveLayout.item_layout_answer_detail_reading_options;
    }

    public void bindOptions(ChildQuestionItem item, ItemAdapter.ItemHolder holder, int position) {
        QuestionChooseView chooseView = (QuestionChooseView) holder.getView(AppResources.IdIds.id_interactive_answer_detail_options);
        XSAnswerDetailEntity.Children children = item.children;
        List<ChoiceOption> options = new ArrayList<>();
        List<XSAnswerDetailEntity.Children.AnswerBean> bean = children.getAnswer();
        // Null when the child was not answered; an empty string is then passed as the selection
        // for every option.
        XSAnswerDetailEntity.Children.MyAnswerBean myAsnwerBean = children.getMy_answer();

        // Holds the item's correctId, which is the id of the option marked correct, not its letter
        // flag.
        final String correctFlag = item.correctId;
        for (XSAnswerDetailEntity.Children.AnswerBean b : bean) {
            String f = b.getFlag();
            // Every option gets the same correct id and selected id, so the view can mark each
            // option by comparing them with the option's own id.
            options.add(ChoiceOption.create(b.getId(), f, b.getTitle(), b.getPic(),
                    correctFlag, myAsnwerBean != null ? myAsnwerBean.getResult() : ""));
        }

        String flag = children.getFlag();
        String name = children.getQname();
        // A null or empty question text becomes "", so the label is then just the flag.
        String questionTxt = (name == null || name.isEmpty()) ? "" : name;
        flag += questionTxt;
        chooseView.setQuestion(QuestionInfo.create(flag, options));
    }
}
