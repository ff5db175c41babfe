/*
 * Carries a VipCenterActivity and the payMsg string from the H5 page so the Alipay launch can be
 * posted with runOnUiThread. The activity's handler goes with it, so the payment outcome can be
 * reported back there.
 */
package com.ixnevel.pay.ui;

import com.ixnevel.pay.launch.PayLauncher;

final class AliPayRunnable implements Runnable {
    private final VipCenterActivity activity;

    private final String payMsg;

    private AliPayRunnable(VipCenterActivity activity, String payMsg) {
        this.activity = activity;
        this.payMsg = payMsg;
    }

    public static Runnable create(VipCenterActivity activity, String payMsg) {
        return new AliPayRunnable(activity, payMsg);
    }

    @Override
    public void run() {
        PayLauncher.payAliAsync(activity, activity.handler, payMsg);
    }
}
