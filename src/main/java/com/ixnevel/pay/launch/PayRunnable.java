/*
 * Runs an Alipay payment away from the main thread and reports the outcome to a Handler.
 * PayLauncher builds it through create and starts it on a new thread; run calls payV2 and posts
 * the resulting map as a message.
 */
package com.ixnevel.pay.launch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

final class PayRunnable implements Runnable {

    private final Activity activity;
    private final String payInfo;
    private final Handler handler;

    private PayRunnable(Activity activity,String payInfo,Handler handler) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    public static Runnable create(Activity activity,String payInfo,Handler handler){
        return new PayRunnable(activity,payInfo,handler);
    }

    @Override
    public void run() {
        try {
            PayTask alipay = new PayTask(activity);
            // This thread waits for the result map before posting it.
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            // Success and failure both post with what set to 1; on failure the map is empty
            // instead, so the receiver must tell the cases apart by the map's contents.
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new HashMap<String, String>();
            handler.sendMessage(msg);
        }
    }
}
