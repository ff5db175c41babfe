/*
 * Binds one AnswerMenuGroup as a section: optional title text and a flow layout of numbered tiles
 * backed by a fresh AnswerMenuFlowAdapter. When the section has a title, the row position becomes
 * the flow adapter's selected index, so a tapped tile's event identifies both the section and the
 * question.
 */
package com.galnerex.interactive.ui.task.answer.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.widget.flowlayout.FlowLayout;

import java.util.List;

public class AnswerMenuItemDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int itemPosition) {
        bindAnswerMenu((AnswerMenuGroup) item, holder, itemPosition);
    }

    @Override
    public int getItemType(List mData, int itemPosition) {
        return AppResources.InteractiveLayout.item_layout_answer_menu;
    }

    public void bindAnswerMenu(AnswerMenuGroup item, ItemAdapter.ItemHolder holder, int itemPosition) {
        View spaceView = holder.getView(AppResources.IdIds.id_interactive_summary_space);
        // The spacer is hidden on the first row only, which separates later sections from the one
        // above.
        spaceView.setVisibility(itemPosition == 0 ? View.GONE : View.VISIBLE);
        TextView tv = (TextView) holder.getView(AppResources.IdIds.id_interactive_answer_menu_title_tv);
        String title = item.title;
        boolean isEmpty = TextUtils.isEmpty(title);
        if (isEmpty) {
            tv.setText("");
            // An untitled section keeps a fixed 15dp gap in place of the title line.
            tv.getLayoutParams().height = DensityUtil2.dp2px(holder.getConvertView().getContext(), 15f);
        } else {
            tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setText(title);
        }

        FlowLayout fl = (FlowLayout) holder.getView(AppResources.IdIds.id_interactive_answer_menu_flow_layout);
        // A new flow adapter is built on every bind, so no tile state carries over between rows.
        AnswerMenuFlowAdapter answerMenuFlowAdapter = new AnswerMenuFlowAdapter();
        if (isEmpty) {
            // title 为空时，不设置选中项
        } else {
            answerMenuFlowAdapter.setSelectedIndex(itemPosition);
        }
        answerMenuFlowAdapter.setItems(item.items);
        fl.setAdapter(answerMenuFlowAdapter);
    }


}
