/*
 * Click handler for a textbook unit. For VIP users it toggles the unit through whichever callback
 * the unit data holds, passing along the owning item's list adapter. For other users it posts a
 * message event with code 50112 on the shared event bus.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.data.app.UserInfoManager;

/**
 * 单元点击监听。
 */
final class PracticeTextUnitClickListener implements View.OnClickListener {

    private final PracticeTextUnitItem owner;
    private final PracticeTextUnitData data;

    private PracticeTextUnitClickListener(PracticeTextUnitItem owner, PracticeTextUnitData data) {
        this.owner = owner;
        this.data = data;
    }

    public static View.OnClickListener create(PracticeTextUnitItem owner, PracticeTextUnitData data) {
        return new PracticeTextUnitClickListener(owner, data);
    }

    @Override
    public void onClick(View v) {
        if (UserInfoManager.getInstance()
                .isVip()) {
            // The presenter callback takes priority; if neither callback is set, the click does
            // nothing.
            if (data.unitCallback != null) {
                data.unitCallback.toggleUnit(owner.listener, data);
            } else if (data.unitListener != null) {
                data.unitListener.toggleUnit(owner.listener, data);
            }
        } else {
            //非VIP VIP升级
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50112));
        }
    }
}
