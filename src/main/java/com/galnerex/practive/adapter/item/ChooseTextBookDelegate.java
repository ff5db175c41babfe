/*
 * Binds a TextBookSelectItem row in TextBookSelectAdapter by setting the title text and the
 * selected styling. A tap on the title reaches handleTitleClick through TextBookClickListener.
 * There the presenter toggles expansion and returns a new list, the adapter applies it with
 * DiffUtil, and the row is restyled.
 */
package com.galnerex.practive.adapter.item;

import com.galnerex.practive.R;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.adapter.TextBookSelectAdapter;
import com.galnerex.practive.presenter.TextBookSelectPresenter;

import java.util.List;

public class ChooseTextBookDelegate implements ItemTypeDelegate {

    final TextBookSelectPresenter selector;
    final TextBookSelectAdapter adapter;

    public ChooseTextBookDelegate(TextBookSelectPresenter selector, TextBookSelectAdapter adapter) {
        this.selector = selector;
        this.adapter = adapter;
    }

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        bind((TextBookSelectItem) data, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        // Every position maps to the same layout, so the adapter must send only TextBookSelectItem
        // data here or the cast in handlerWayForItem throws.
        return R.layout.item_practice_list_choose_text_book;
    }

    public void bind(final TextBookSelectItem item,
            ItemAdapter.ItemHolder holder,
            int position) {
        TextView titleView = (TextView) holder.getView(R.id.id_practice_choose_text_book_title);
        final View selectedView = holder.getView(R.id.id_practice_selected);
        updateSelection(item.selected, titleView, selectedView);
        titleView.setText(item.name);
        // A new listener is made on every bind and captures this row's item and views. Rebinding a
        // recycled holder replaces the old one.
        titleView.setOnClickListener(
                TextBookClickListener.create(this, item,
                        titleView, selectedView));
    }

    static void handleTitleClick(ChooseTextBookDelegate delegate, TextBookSelectItem item,
            TextView titleView, View selectedView, View clicked) {
        // item.selected is read only after toggleExpanded and setData, so the restyle reflects
        // whatever state the presenter left.
        List<Object> list = delegate.selector.toggleExpanded(item);
        delegate.adapter.setData(list);
        // The captured views are restyled directly, since the diff may not rebind this row.
        delegate.updateSelection(item.selected, titleView, selectedView);
    }

    private void updateSelection(boolean selected, TextView titleView, View selectedView) {
        // Selected rows get the textbook drawable, white text and a visible marker. Unselected
        // rows revert to a white background and default text color, and GONE removes the marker's
        // space.
        if (selected) {
            XSResourceUtil.setViewBackGround(titleView, XSResourceUtil
                    .getDrawableCompat(R.drawable.shape_bg_selected_text_book));
            titleView.setTextColor(XSResourceUtil.getColor(R.color.white));
            selectedView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(XSResourceUtil.getColor(R.color.color_common_text));
            titleView.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            selectedView.setVisibility(View.GONE);
        }
    }
}
