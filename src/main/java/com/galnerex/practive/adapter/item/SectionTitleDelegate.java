/*
 * Renders SectionItem rows with the item_practice_title layout by setting the title text and
 * coloring the row's container from the item's color resource.
 */
package com.galnerex.practive.adapter.item;

import com.galnerex.practive.R;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

public class SectionTitleDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        // The cast throws ClassCastException if the adapter routes any other data type to this
        // delegate.
        bind((SectionItem) data, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_practice_title;
    }

    public void bind(SectionItem item, ItemAdapter.ItemHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.sectionTv);
        textView.setText(item.title);
        View linearLayout = holder.getView(R.id.sectionLl);
        // colorRes is a resource id, resolved to a color value at bind time. Passing a raw color
        // int here would look up the wrong resource.
        linearLayout.setBackgroundColor(XSResourceUtil.getColor(item.colorRes));
    }
}
