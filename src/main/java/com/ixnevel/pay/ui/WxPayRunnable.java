/*
 * Starts a WeChat payment for VipCenterActivity. The payMsg from the H5 page is handed to
 * PayLauncher only when it parses as a JSON object.
 */
package com.ixnevel.pay.ui;

import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.launch.PayLauncher;

final class WxPayRunnable implements Runnable {
    private final VipCenterActivity activity;

    private final String payMsg;

    private WxPayRunnable(VipCenterActivity activity, String payMsg) {
        this.activity = activity;
        this.payMsg = payMsg;
    }

    public static Runnable create(VipCenterActivity activity, String payMsg) {
        return new WxPayRunnable(activity, payMsg);
    }

    @Override
    public void run() {

        if (activity.isJson(payMsg)) {
            PayLauncher.payWeChat(activity, payMsg);
        } else {
            // Anything else, such as a plain string, shows a short toast saying WeChat is not
            // supported.
            ToastUtils.showShort("不支持微信");
        }
    }
}
