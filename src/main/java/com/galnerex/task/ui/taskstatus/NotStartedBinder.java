/*
 * Binds a not-started task row by copying the item's title and end time into the two text views of
 * its layout. Every object it receives must be a NotStartedItem, or the cast in handlerWayForItem
 * throws.
 */
package com.galnerex.task.ui.taskstatus;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.task.R;

import java.util.List;

public class NotStartedBinder implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
        bindItem((NotStartedItem) o, holder, position);
    }

    @Override
    public int getItemType(List mList, int position) {
        return R.layout.item_task_not_started_layout;
    }

    public void bindItem(NotStartedItem item, ItemAdapter.ItemHolder holder, int position) {
        holder.setText(R.id.id_task_not_started_tv, item.getTitle());
        holder.setText(R.id.id_task_end_time_tv, item.getEndTime());
    }
}
