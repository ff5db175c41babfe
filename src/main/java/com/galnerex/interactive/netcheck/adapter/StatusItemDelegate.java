/*
 * Binds a NetCheckItem into a check-status row, coloring title and description by the item's state
 * code and showing its two icons; NetCheckPresenter fills these items and their state, and
 * getItemType returns one fixed layout id for every position.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

public class StatusItemDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        NetCheckItem checkItem = (NetCheckItem) item;
        bindStatus(checkItem, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_net_check;
    }

    public void bindStatus(NetCheckItem item, ItemAdapter.ItemHolder holder, int position) {

        ImageView leftIcon = (ImageView) holder.getView(AppResources.IdIds.leftIcon);
        ImageView rightIcon = (ImageView) holder.getView(AppResources.IdIds.rightIcon);
        TextView titleTv = (TextView) holder.getView(AppResources.IdIds.titleTv);
        TextView desTv = (TextView) holder.getView(AppResources.IdIds.desTv);

        // State 0 greys both texts, 1 gives a dark title over a grey description, and 2 turns both
        // red; the presenter sets 1 while a step runs or after it passes and 2 after it fails. Any
        // other value leaves the current colors untouched.
        switch (item.state) {
            case 0:
                titleTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_999999));
                desTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_999999));
                break;
            case 1:
                titleTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_333333));
                desTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_999999));
                break;
            case 2:
                titleTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_de350b));
                desTv.setTextColor(XSResourceUtil.getColor(AppResources.ColorIds.color_de350b));
                break;
        }
        // Icons are set as view backgrounds, so a null drawable clears whatever the view showed
        // before.
        leftIcon.setBackgroundDrawable(item.leftIcon);
        rightIcon.setBackgroundDrawable(item.rightIcon);

        titleTv.setText(item.title);
        desTv.setText(item.description);
        // TextUtils.isEmpty treats null and empty alike, so a step with no detail text hides the
        // description line entirely.
        desTv.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
    }
}
