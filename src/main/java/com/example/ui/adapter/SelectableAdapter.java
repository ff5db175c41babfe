/*
 * Single-choice list of PopupEntity rows in which a visible icon marks the chosen row. Binding
 * records the position of any entity already flagged as selected. Each row's click goes through
 * ItemClickWrapper to updateSelection, which moves the flag and icon and reports whether the
 * choice changed.
 */
package com.example.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ui.R;
import com.example.ui.model.PopupEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

/**
 * 显示单个选项的
 */

public class SelectableAdapter extends StateAdapter {

    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    int clickId;

    protected SelectableAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(ItemHolder helper, Object object) {
        PopupEntity itemData = (PopupEntity) object;
        convertItem(helper, itemData);
    }

    protected void convertItem(ItemHolder itemHolder, PopupEntity itemData) {
        int position = itemHolder.getItemPosition();
        itemHolder.setText(R.id.title, itemData.title);
        ImageView img = (ImageView) itemHolder.getView(R.id.icon);
        img.setVisibility(itemData.selected ? View.VISIBLE : View.INVISIBLE);
        // 默认的选择
        if (itemData.selected) {
            // Picks up a selection already set in the data before display.
            selectedPosition = position;
        }
        ViewGroup viewGroup = (ViewGroup) itemHolder.getView(R.id.base_layout);
        viewGroup.setOnClickListener(ItemClickWrapper.create(this, img, itemData, position));
    }

    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int actionId, PopupEntity itemData, int position);
    }

    final boolean updateSelection(ImageView img, PopupEntity itemData, int position) {
        boolean click = false;
        // Example: with 2 selected, tapping 5 marks entity 5 and shows its icon at once, then
        // clears entity 2 and rebinds row 2 so its icon is hidden, then stores 5.
        if (selectedPosition != position) {
            click = true;
            itemData.selected = true;
            img.setVisibility(View.VISIBLE);
            // Skips clearing when nothing was selected or the old index lies past the list end.
            if (selectedPosition >= 0 && selectedPosition < getData().size()) {
                PopupEntity otherData = (PopupEntity) getData().get(selectedPosition);
                otherData.selected = false;
                notifyItemChanged(selectedPosition, 0);
            }
            selectedPosition = position;
        }
        return click;
    }

    public int selectPosition(int position) {
        // Only the index moves; entity flags and icons are left as they are.
        this.selectedPosition = position;
        return position;
    }
}
