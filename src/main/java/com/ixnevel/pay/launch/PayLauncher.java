/*
 * Starts a payment through either Alipay or WeChat from a server-supplied payment string. The
 * Alipay path hands the work to PayRunnable on a new thread, and the result comes back as a
 * message on the caller's Handler. The WeChat path parses the string as JSON, registers the app
 * id, checks that WeChat can pay, and sends a PayReq; the outcome arrives later through the SDK's
 * event handler, not from this method. The created API object is kept in the public static wxApi
 * field and is replaced on each WeChat payment.
 */
package com.ixnevel.pay.launch;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayLauncher {
    public static IWXAPI wxApi;

    /**
     * 支付宝支付
     */
    public static void payAliAsync(Activity activity,Handler handler,String payInfo){
        // Nothing is returned here; the outcome arrives later as a message on the given handler.
        Runnable payRunnable = PayRunnable.create(activity,payInfo,handler);
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 微信支付
     */
    public static void payWeChat(Activity activity,String payInfo){
        try {
            // Any failure, from parsing through the send, is printed and the user sees a short
            // message.
            final WXPayInfoEntity wxPayInfo = JSON.parseObject(payInfo,WXPayInfoEntity.class);
            wxApi = WXAPIFactory.createWXAPI(activity, wxPayInfo.getAppid(),true);
            wxApi.registerApp(wxPayInfo.getAppid());

            // Checked after registration; if WeChat is missing or too old, the user gets a short
            // notice and no request is sent.
            boolean isReady = isWeChatReady(wxApi);
            if (!isReady) {
                ToastUtils.showShort("未安装微信APP");
                return;
            }
            PayReq request = new PayReq();
            request.appId = wxPayInfo.getAppid();
            request.partnerId = wxPayInfo.getPartnerid();
            request.prepayId = wxPayInfo.getPrepayid();
            request.packageValue = wxPayInfo.getPackageX();
            request.nonceStr = wxPayInfo.getNoncestr();
            request.timeStamp = wxPayInfo.getTimestamp();
            request.sign = wxPayInfo.getSign();
            wxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("微信支付失败");
        }
    }

    private static boolean isWeChatReady(IWXAPI wxApi) {
        // Both conditions must hold: the app is installed and its supported API level is at least
        // the SDK's minimum for payment.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }
}
