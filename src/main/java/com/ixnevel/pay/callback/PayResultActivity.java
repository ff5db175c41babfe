package com.ixnevel.pay.callback;

import android.app.Activity;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.tencent.b.a.f.b_2;

/**
 * @Description: 支付结果回调页
 */

public abstract class PayResultActivity extends Activity implements b_2{
    @Override
    public void a(com.tencent.b.a.b.a_2 baseReq) {
    }

    @Override
    public void a(com.tencent.b.a.b.b_2 resp) {
        // Every response is logged, before the type check below.
        LogUtils.error("" + resp.a);
        if (resp.a() == 5) {
            final int code = resp.a;
            // Code 0 posts event 50000100, and -1 and -2 show a toast. Every code ends the
            // activity, while other response types leave it open.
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
