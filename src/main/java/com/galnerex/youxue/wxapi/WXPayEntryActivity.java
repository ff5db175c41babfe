package com.galnerex.youxue.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixnevel.pay.callback.PayResultActivity;
import com.ixnevel.pay.launch.PayLauncher;

/**
 * WeChat hands its pay result to {@code <app package>.wxapi.WXPayEntryActivity}; PayResultActivity handles it.
 */
public class WXPayEntryActivity extends PayResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        // The api of the payment that WeChat answers; without one there is nothing to deliver.
        if (PayLauncher.wxApi == null || !PayLauncher.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }
}
