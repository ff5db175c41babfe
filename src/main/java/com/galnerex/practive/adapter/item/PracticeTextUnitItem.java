/*
 * Binds one textbook unit row. It sets a background from a six-image cycle chosen by unit number,
 * shows the unit number and name, shows either a lock icon or the number depending on VIP status,
 * and attaches a PracticeTextUnitClickListener to the section area. The list adapter given to the
 * constructor is stored so that listener can pass it to the unit's toggle handler.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookListAdapter;

import java.util.List;

/**
 * Describe:教材Item
 */

public class PracticeTextUnitItem implements ItemTypeDelegate {

    private int[] colors = {
            R.mipmap.bg_practice_0,
            R.mipmap.bg_practice_1,
            R.mipmap.bg_practice_2,
            R.mipmap.bg_practice_3,
            R.mipmap.bg_practice_4,
            R.mipmap.bg_practice_5,
    };

    /**
     * Handed to the unit's toggle callback on each click; it is package-visible for
     * PracticeTextUnitClickListener.
     */
    TextBookListAdapter listener;

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        PracticeTextUnitData bean = (PracticeTextUnitData) item;
        bindUnit(bean, holder, position);
    }

    public PracticeTextUnitItem(TextBookListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_text_unit;
    }



    public void bindUnit(final PracticeTextUnitData unitData, ItemAdapter.ItemHolder holder, int position) {
        RelativeLayout posRl = (RelativeLayout) holder.getView(R.id.posRl);
        ImageView lockIv = (ImageView) holder.getView(R.id.lockIv);
        TextView posTv = (TextView)holder.getView(R.id.posTv);
        updateLock(lockIv, posTv);
        // Unit numbers start at 1 and cycle through the six backgrounds: unit 1 uses the first,
        // unit 6 the last, and unit 8 the second.
        posRl.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(colors[(unitData.unitNo - 1) % 6]));
        holder.setText(R.id.posTv, String.valueOf(unitData.unitNo));
        holder.setText(R.id.unitNameTv, unitData.name);
        View sectionLl = holder.getView(R.id.sectionLl);
        sectionLl.setOnClickListener(PracticeTextUnitClickListener.create(this, unitData));
    }

    /**
     * Reads the user's VIP status at bind time, so a change in status shows only after the row is
     * bound again. VIP users see the number; others see only the lock icon.
     */
    public void updateLock(ImageView lockIv, TextView posTv) {
        if (UserInfoManager.getInstance().isVip()) {
            lockIv.setVisibility(View.GONE);
            posTv.setVisibility(View.VISIBLE);
        } else {
            lockIv.setVisibility(View.VISIBLE);
            posTv.setVisibility(View.GONE);
        }
    }
}
