/*
 * Binds a ChildItem to the options layout. Each answer of the child becomes a ChoiceOption, and
 * the list goes to a QuestionChooseView together with the child's numbered question text.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.TextUtils;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.question.ChoiceOption;
import com.example.ui.widget.question.QuestionChooseView;
import com.example.ui.widget.question.QuestionInfo;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class OptionsItem implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindOptions((ChildItem) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_answer_detail_reading_options;
    }


    public void bindOptions(ChildItem item, ItemAdapter.ItemHolder holder, int position) {
        QuestionChooseView questionChooseView = (QuestionChooseView) holder.getView(AppResources.IdIds.id_interactive_answer_detail_options);
        XSAnswerDetailEntity.Children children = item.child;
        // Options keep the order of the child's answer list, which is the same order ChildItem
        // scanned when resolving correctId and myResult.
        List<ChoiceOption> options = new ArrayList<>();
        List<XSAnswerDetailEntity.Children.AnswerBean> answerBeans = children.getAnswer();
        String correctId = item.correctId;
        // Every option gets the same correctId and myResult so that each one can mark itself
        // against both.
        for (XSAnswerDetailEntity.Children.AnswerBean answer : answerBeans) {
            String flag = answer.getFlag();
            ChoiceOption option = ChoiceOption.create(answer.getId(), flag, answer.getTitle(), answer.getPic(), correctId, item.myResult);
            options.add(option);
        }
        // A non-empty flag gets a trailing period unless it already has one. So flag "3" with
        // qname "Why?" gives "3.Why?", and "3." stays "3."; an empty flag adds no period.
        String flag = children.getFlag();
        if (!TextUtils.isEmpty(flag) && !flag.endsWith(".")) {
            flag += ".";
        }
        QuestionInfo questionInfo = QuestionInfo.create(flag + children.getQname(), options);
        questionChooseView.setQuestion(questionInfo);
    }
}
