/*
 * Collects a mobile number and validates it locally. If a countdown is still running for that
 * number, it jumps straight to the code-entry screen. Otherwise it asks the server whether the
 * number is free and, if so, requests a verification code before opening that screen through
 * ARouterNavigator. The shared mobile field is written by submitMobile and read by both network
 * methods and their callbacks, so those methods only make sense after a submit. The screen closes
 * itself on event 40000100, which the later registration screens post on success.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.countview.CountdownManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.login.R;
import com.galnerex.entity.MobileCheckResult;
import com.galnerex.net.api.AccountApi;
import com.galnerex.data.ARouterNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
@Route(path = "/login/activity_register")
public class RegisterActivity extends BaseActivity {

    private SToolBar toolBar;
    private TextView registerButton;
    private EditText mobileInput;
    /**
     * Last submitted, trimmed number; set in submitMobile and later read by checkMobileRegistered,
     * sendVerifyCode and their callbacks.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_register);
        StatusBarUtil.setDefaultColor(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBar = (SToolBar) fIb(R.id.id_register_tool_bar);
        registerButton = (TextView) fIb(R.id.id_register_button);
        mobileInput = (EditText) fIb(R.id.id_register_mobile_number);
    }

    private void initListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed rather than finish, so any back handling in the class
                // hierarchy applies.
                RegisterActivity.this.onBackPressed();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMobile();
            }
        });
    }

    /**
     * Checks run in order: empty input, then format via MobileUtil.isMobile; each failure shows a
     * centered toast and stops. For example, input of only spaces trims to "" and hits the empty
     * branch.
     */
    private void submitMobile() {
        mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showCenterToast(R.string.txt_tips_empty_mobile);
            return;
        } else if (!Boolean.valueOf(MobileUtil.isMobile(mobile))) {
            ToastUtils.showCenterToast(R.string.no_mobile);
            return;
        }
        // A countdown that exists with a count other than -1 means a code was sent recently, so
        // the server check is skipped; a countdown reporting -1 falls through to the check.
        if (CountdownManager.exists(mobile)) {
            if (CountdownManager.queryCount(mobile) != -1) {
                ARouterNavigator.getInstance().openRegisterOne(mobile);
                return;
            }
        }
        checkMobileRegistered();
        return;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 请求验证码
     */
    public void sendVerifyCode() {
        // Both callbacks close this loading dialog. The request sends the stored number plus
        // short=1, and on failure nothing else happens.
        DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("short", "1");

        // A new request manager is built per call with this activity as context; nothing is sent
        // until subscribe is called.
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<Integer>(this);
        retrofitRequestManager.setSourceObservable(AccountApi.getInstance().sendVerifyCode(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer expireTime) {
                DialogUtils.closeLoadingDialog();
                // The countdown is keyed by the number, which lets submitMobile take its shortcut
                // next time and lets RegisterOneActivity resume this countdown instead of starting
                // a new one.
                CountdownManager.getOrCreate(mobile).start();
                ARouterNavigator.getInstance().openRegisterOne(mobile);
            }

            @Override
            public void onFailure(String code, String errorMsg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
            }
        });
        retrofitRequestManager.subscribe();
    }

    /**
     * 检验手机号是否注册
     */
    private void checkMobileRegistered() {
        // The server result decides the path: status 0 leads on to sendVerifyCode, and any other
        // status shows the already-registered toast.
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<MobileCheckResult>(this);
        retrofitRequestManager.setSourceObservable(AccountApi.getInstance().checkMobile(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<MobileCheckResult>() {

            @Override
            public void onSuccess(MobileCheckResult data) {
                DialogUtils.closeLoadingDialog();
                // 可以注册
                if (data.status == 0) {
                    // 倒计时仍在进行时不重复发送验证码
                    if (CountdownManager.exists(mobile)) {
                        // This repeats the countdown check from submitMobile because the response
                        // arrives later; if a count is still active, no code is sent and no screen
                        // opens.
                        long count = CountdownManager.queryCount(mobile);
                        if (count != -1) {
                            return;
                        }
                    }
                    sendVerifyCode();
                } else {
                    ToastUtils.showCenterToast(R.string
                            .txt_mobile_num_registered);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
                // Server or network failures show the returned message as is.
                ToastUtils.show(errorMsg);
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventType) {
        super.onEventHandler(eventType);
        // 40000100 is posted by RegisterOneActivity and RegisterTwoActivity after a successful
        // register request, so this screen closes once the flow completes; other event types get
        // only the base handling.
        switch (eventType.eventType) {
            case 40000100:
                this.finish();
                break;
        }

    }
}
