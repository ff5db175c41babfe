/*
 * Binds the row shown when the user has no class: getItemType returns one fixed layout, and
 * binding wires the add-class text to navigation.
 */
package com.galnerex.my.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.NoClassItem;

import java.util.List;

/**
 * <p>
 * description:没有班级的时候页面 ItemBinder
 * </p>
 */
public class NoClassItemBinder implements ItemTypeDelegate<NoClassItem> {
    
    @Override
    public void handlerWayForItem(NoClassItem data, ItemAdapter.ItemHolder holder, int pos) {
        bindItem(data, holder, pos);
    }
    
    @Override
    public int getItemType(List<NoClassItem> data, int position) {
        return R.layout.item_layout_no_class;
    }
    
    public void bindItem(NoClassItem data, ItemAdapter.ItemHolder holder, int pos) {
        TextView view = (TextView) holder.itemView.findViewById(R.id.tv_addclass);
        // A new listener is set on every bind; it ignores the item data, so each such row opens
        // the same add-class route through ARouterNavigator.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ARouterNavigator.getInstance().openAddClass();
            }
        });
    }
}
