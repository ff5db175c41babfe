/*
 * Handles WeChat SDK callbacks for a payment screen: requests are ignored, and a pay response
 * becomes an app event or a warning toast before the activity closes. Being abstract, it is used
 * through a subclass.
 */
package com.ixnevel.pay.callback;

import android.app.Activity;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * @Description: 支付结果回调页
 */

public abstract class PayResultActivity extends Activity implements IWXAPIEventHandler{
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.error("" + resp.errCode);
        // Only pay responses are handled, and only they close the activity; any other response
        // type leaves it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            final int code = resp.errCode;
            // In the WeChat SDK, 0 is success, -1 an error and -2 a user cancel; success is
            // broadcast on the event bus rather than shown here, and any other code closes the
            // screen with no message.
            if (code == 0) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
            }

            if (code == -1) {
                ToastUtils.showWarnToast("支付失败");
            }

            if (code == -2) {
                ToastUtils.showWarnToast("取消支付");
            }
            finish();
        }
    }
}
