/*
 * Binds a time label row by writing the item's label into the label view. The adapter must hand it
 * only TimeLabelItem objects, because anything else fails the cast.
 */
package com.galnerex.task.ui.taskstatus;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.task.R;

import java.util.List;

public class TimeLabelBinder implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bindItem((TimeLabelItem) o, holder, position);
    }

    @Override
    public int getItemType(List mList, int position) {
        return R.layout.item_task_time_label_layout;
    }

    public void bindItem(TimeLabelItem item, ItemAdapter.ItemHolder holder, int position) {
        holder.setText(R.id.id_task_not_started_time_label, item.label);
    }
}
