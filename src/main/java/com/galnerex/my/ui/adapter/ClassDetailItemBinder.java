/*
 * Binds a ClassDetailItem row for an ItemAdapter: getItemType reports one layout resource whatever
 * the list or position, and handlerWayForItem hands straight to bindItem.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.ClassDetailItem;

import java.util.List;

/**
 * <p>
 * description:我的页面详情的列表项
 * </p>
 */
public class ClassDetailItemBinder implements ItemTypeDelegate<ClassDetailItem> {

    @Override
    public void handlerWayForItem(ClassDetailItem data, ItemAdapter.ItemHolder holder, int pos) {
        bindItem(data, holder, pos);
    }

    @Override
    public int getItemType(List<ClassDetailItem> data, int position) {
        return R.layout.item_layout_my_class_detail;
    }

    public void bindItem(ClassDetailItem data, ItemAdapter.ItemHolder holder, int pos) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.id_my_class_item);
        TextView textView2 = (TextView) holder.itemView.findViewById(R.id.id_my_class_text);
        // textResId goes through setText(int), so it must be a valid string resource id or the
        // lookup fails; text is shown as given.
        textView.setText(data.textResId);
        textView2.setText(data.text);
    }
}
