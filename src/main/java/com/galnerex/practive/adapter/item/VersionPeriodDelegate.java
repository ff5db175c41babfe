package com.galnerex.practive.adapter.item;

import com.galnerex.practive.R;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;

import java.util.List;

/**
 * Binds version rows of the book chooser. The selected row gets a white background, a visible side
 * line and primary-colored text. A tap goes through VersionClickListener to handleItemClick, which
 * drops fast repeated taps and the already-selected version and otherwise passes the version id as
 * a string to the VersionSelectListener.
 */
public class VersionPeriodDelegate implements ItemTypeDelegate {

    /**
     * Stays null until setListener is called. handleItemClick checks for null before use.
     */
    VersionSelectListener listener;

    public interface VersionSelectListener {
        void onVersionSelected(String versionId);
    }

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        bind((NewChooseBookEntity.VersionPeriodInfoBean) data, holder, position);
    }

    public void setListener(VersionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_new_choose_book_left;
    }

    public void bind(final NewChooseBookEntity.VersionPeriodInfoBean bean, ItemAdapter.ItemHolder holder, int position) {
        View baseView = holder.getView(R.id.base_layout);
        View lineView = holder.getView(R.id.lineView);
        TextView versionDesTv = (TextView) holder.getView(R.id.versionDesTv);
        versionDesTv.setText(bean.getVersion_name());
        if (bean.isSelect()) {
            baseView.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
            lineView.setVisibility(View.VISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.colorPrimary));
        } else {
            baseView.setBackgroundColor(XSResourceUtil.getColor(R.color.color_fbfbfb));
            // INVISIBLE keeps the line's space, so row content stays aligned in both states.
            lineView.setVisibility(View.INVISIBLE);
            versionDesTv.setTextColor(XSResourceUtil.getColor(R.color.color_666666));
        }
        holder.getItemView().setOnClickListener(VersionClickListener.create(this, bean));
    }

    static void handleItemClick(VersionPeriodDelegate delegate,
            NewChooseBookEntity.VersionPeriodInfoBean bean, View view) {
        // The debounce comes before the selection check, so a fast second tap on a new version is
        // dropped.
        if (XSScreenUtils.isFastClick()) return;
        if (!bean.isSelect()) {
            if (delegate.listener != null) {
                // String.valueOf turns the id into text: an id of 12 is sent as "12".
                delegate.listener.onVersionSelected(String.valueOf(bean.getVersion_id()));
            }
        }
    }
}
