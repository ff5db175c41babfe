/*
 * Click handler for the positive button of the non-member buy prompt. It always dismisses first.
 * When its flag is set (DialogHelper passes the pay-enabled state), it asks the router to open the
 * member center; if that route is lost, it starts the pay module, or shows a toast when no module
 * is registered.
 */
package com.example.ui.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.data.app.AppHolder;

final class VipBuyClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds the flag given to create(); with false, a click only dismisses the dialog.
     */
    private final boolean vip;

    private final Activity activity;

    private VipBuyClickListener(boolean vip, Activity activity) {
        this.vip = vip;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(boolean vip, Activity activity) {
        return new VipBuyClickListener(vip, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (vip) {
            ARouterNavigator.getInstance().openVipCenter(activity ,new NavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppHolder.getInstance().getPayModule() != null) {
                        AppHolder.getInstance().getPayModule().pay();
                    } else {
                        Toast.makeText(activity, "没有支付模块", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
