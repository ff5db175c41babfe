/*
 * Binds a MyClassItem row for an ItemAdapter: getItemType reports one layout for every position,
 * and handlerWayForItem passes each item to bindItem.
 */
package com.galnerex.my.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassItem;

import java.util.List;

/**
 * <p>
 * description:我的 类列表 itemBinder
 * </p>
 */
public class MyClassItemBinder implements ItemTypeDelegate<MyClassItem> {

    @Override
    public void handlerWayForItem(MyClassItem data, ItemAdapter.ItemHolder holder, int pos) {
        bindItem(data, holder, pos);
    }

    @Override
    public int getItemType(List<MyClassItem> data, int position) {
        return R.layout.item_layout_my_class;
    }

    public void bindItem(MyClassItem data, ItemAdapter.ItemHolder holder, int pos) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.id_my_class_name);
        // Only the name is shown; classId is carried by the item but not used when binding.
        textView.setText(data.className);
    }
}
