package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.example.ui.widget.dialog.DialogHelper;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;

/**
 * Leads a user who is not VIP to buying it: the VIP centre when the app shows it, otherwise the
 * VIP dialog.
 */
public class PayUtils {

    public static void goPay(Activity activity) {
        if (AppHolder.getInstance().isVipCenterEnabled()) {
            ARouterNavigator.getInstance().openVipCenter(activity, null);
        } else {
            DialogHelper.showVipDialog(activity, true);
        }
    }
}
