package com.ixnevel.pay.launch;

import android.app.Activity;
import android.os.Handler;

import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.tencent.b.a.f.d_2;

public class PayLauncher {
    /**
     * Overwritten on every WeChat payment call.
     */
    public static com.tencent.b.a.f.a_2 wxApi;

    /**
     * 支付宝支付
     */
    public static void payAliAsync(Activity activity,Handler handler,String payInfo){
        // The payment runs on a new thread, and the result comes back through the handler.
        Runnable payRunnable = PayRunnable.create(activity,payInfo,handler);
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 微信支付
     */
    public static void payWeChat(Activity activity,String payInfo){
        try {
            // Any failure, from parsing through the send, is only printed, and the user sees no
            // message.
            final WXPayInfoEntity wxPayInfo = com.alibaba.a.a_2.a(payInfo,WXPayInfoEntity.class);
            wxApi = d_2.a(activity, wxPayInfo.getAppid(),true);
            wxApi.a(wxPayInfo.getAppid());

            boolean isReady = isWeChatReady(wxApi);
            // Stops before the request is built, with only a toast shown.
            if (!isReady) {
                ToastUtils.showShort("未安装微信APP");
                return;
            }
            com.tencent.b.a.e.a_2 request = new com.tencent.b.a.e.a_2();
            request.c = wxPayInfo.getAppid();
            request.d = wxPayInfo.getPartnerid();
            request.e = wxPayInfo.getPrepayid();
            request.h = wxPayInfo.getPackageX();
            request.f = wxPayInfo.getNoncestr();
            request.g = wxPayInfo.getTimestamp();
            request.i = wxPayInfo.getSign();
            wxApi.a(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWeChatReady(com.tencent.b.a.f.a_2 wxApi) {
        // Both checks must pass.
        return wxApi.a() && wxApi.b();
    }
}
