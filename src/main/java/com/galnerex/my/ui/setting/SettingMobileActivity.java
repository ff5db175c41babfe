/*
 * Takes a mobile number, checks its format locally, then asks the server whether it is already
 * registered before moving on to SettingMobileOneActivity. The trimmed number is kept in the
 * mobile field, which the request params and the next screen's "MOBILE" extra both read, so it
 * must be set before checkMobileRegistered runs. Format errors, server errors and an
 * already-registered status all show in the same error view. onSuccessful and onFailed implement
 * RequestUtil.OnHttpCallBack with the same navigation and error display.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.ButtonStyler;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.my.R;
import com.galnerex.entity.MobileCheckResult;
import com.galnerex.my.net.MyRemoteManager;
import com.galnerex.caidou.dialog.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_setting_mobile")
public class SettingMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    EditText mobileInput;
    TextView errorMsg;

    private TextView registerView;

    /**
     * Written by submitMobile, then read by the request and by both paths that start the next
     * screen.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mobile);

        mobileInput = (EditText) findViewById(R.id.mobile);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        registerView = (TextView) findViewById(R.id.tv_register);
        ButtonStyler.getInstance().applyDefaultStyle(this, registerView);


        bindListeners();
        initTitleBar();
    }

    private void bindListeners() {
        registerView.setOnClickListener(SettingMobileClickListener.create(this));
    }

    // Validates the entered number before checking whether it is registered
    static void submitMobile(SettingMobileActivity activity, View view) {
        // Hides the last error before each new attempt.
        activity.errorMsg.setVisibility(View.INVISIBLE);
        activity.mobile = activity.mobileInput.getText().toString().trim();
        // Only a number that MobileUtil.isMobile accepts reaches the server check; any other input
        // shows the error view and sends no request.
        if (MobileUtil.isMobile(activity.mobile)) {
            activity.checkMobileRegistered();
        } else {
            activity.errorMsg.setVisibility(View.VISIBLE);
            activity.errorMsg.setText("");
        }
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.showTitleWithBackAndClose(this, "");
    }

    @Override
    public void onSuccessful(RequestTypeEnum rte, Object object) {
        Bundle bundle = new Bundle();
        // Passes the stored number under the "MOBILE" key, the same key that the status-0 path of
        // checkMobileRegistered uses.
        bundle.putString("MOBILE", mobile);
        ActivityHelper.startActivity(this, SettingMobileOneActivity.class, bundle);
    }

    @Override
    public void onFailed(String errorMessage) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(errorMessage);
    }

    final void checkMobileRegistered() {
        // The loading dialog opened here is closed in both onFailure and onCheckResult.
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        // The number is the request's only param, under the key mobile.
        params.put("mobile", mobile);
        RetrofitRequestManager requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(MyRemoteManager.getInstance().checkMobile(params));
        requestManager.setObserverCallback(new ObserverCallback() {
            @Override
            public void onSuccess(Object entity) {
                onCheckResult((MobileCheckResult) entity);
            }

            @Override
            public void onFailure(String code, String message, boolean onTokenError) {
                DialogUtils.closeLoadingDialog();
                // Server or network errors show the returned message in the error view.
                SettingMobileActivity.this.errorMsg.setVisibility(View.VISIBLE);
                SettingMobileActivity.this.errorMsg.setText(message);
            }

            public void onCheckResult(MobileCheckResult entity) {
                DialogUtils.closeLoadingDialog();
                // Status 0 moves on to SettingMobileOneActivity with the number. Any other status
                // shows the already-registered message and stays on this screen.
                if (entity.status == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE", SettingMobileActivity.this.mobile);
                    ActivityHelper.startActivity(SettingMobileActivity.this,
                            SettingMobileOneActivity.class, bundle);
                } else {
                    SettingMobileActivity.this.errorMsg.setVisibility(View.VISIBLE);
                    SettingMobileActivity.this.errorMsg.setText("手机号已经注册");
                }
            }
        });
        requestManager.subscribe();
    }

    @Override
    protected View initSkinView() {
        return registerView;
    }
}
