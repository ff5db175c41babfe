/*
 * Two-column filter panel that keeps a selected index for each list. refreshItems feeds one list
 * into the adapter, chosen by pendingType, along with that list's saved selection. Item clicks
 * from the adapter dismiss the panel, forward the click, record the new selection, and clear
 * pendingType back to 0.
 */
package com.example.ui.widget.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.example.ui.adapter.SelectableAdapter;
import com.example.ui.model.PopupEntity;

import java.util.List;

/**
 * @description：两列数据的筛选面板
 */

public class FilterPopup implements SelectableAdapter.OnItemClickListener {
    private List<PopupEntity> primaryItems;
    private List<PopupEntity> secondaryItems;

    /**
     * Selected indexes per list; both start at 0.
     */
    private int primarySelected;
    private int secondarySelected;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private SelectableAdapter adapter;
    private int pendingType;//选项按钮类型：最近一次点击的是那一个列表的按钮（1-第一列，2-第二列，0-空状态）

    private OnItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    /**
     * 接受两列数据
     */
    public void setData(List<PopupEntity> primaryItems, List<PopupEntity> secondaryItems) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        refreshItems(pendingType);
    }

    /**
     * The dismiss listener is called on every call, even when the window is not showing.
     */
    public void dismiss() {
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing while adapter is null. A type other than 1 or 2 passes null data and keeps the
     * current selection.
     */
    private void refreshItems(int type) {
        if (adapter != null) {
            List<PopupEntity> data = null;
            if (type == 1) {
                adapter.selectPosition(primarySelected);
                data = primaryItems;
            } else if (type == 2) {
                adapter.selectPosition(secondarySelected);
                data = secondaryItems;
            }
            adapter.refreshUIAccordingToTheCorrectState(1, data, recyclerView);
        }
    }

    @Override
    public void onItemClick(View view, int position, PopupEntity item, int type) {
        dismiss();

        // Forwarded before the selection update and the reset, so the listener receives the
        // pendingType from the time of the click.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(view, pendingType, item, type);
        }

        // The position argument acts as the column number (1 or 2) and type as the index stored
        // for that column. Other positions store nothing.
        switch (position) {
            case 1:
                primarySelected = type;
                break;
            case 2:
                secondarySelected = type;
                break;
            default:
                break;
        }
        pendingType = 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, PopupEntity item, int type);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
