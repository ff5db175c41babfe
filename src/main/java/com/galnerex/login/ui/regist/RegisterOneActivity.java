/*
 * Lets the user enter the code sent to the number from the MOBILE extra, along with a password,
 * and submits both through RequestUtil. When the code field's right view is a CountdownView, it is
 * bound to the number, so a countdown already held by CountdownManager is resumed rather than
 * restarted. Tapping that view requests a fresh code and restarts the countdown. Input is checked
 * locally first: exactly 4 code characters and a password of 6 to 16 characters. A successful
 * request posts event 40000100 with the number and password and then finishes.
 */
package com.galnerex.login.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.countview.CountdownManager;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.login.R;
import com.galnerex.net.api.AccountApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
@Route(path = "/login/activity_register_one")
public class RegisterOneActivity extends BaseActivity {

    private SToolBar toolBar;
    private SEditTextLayout codeLayout;

    private SEditTextLayout passwordLayout;
    private TextView ruleText;
    /**
     * Read from the MOBILE extra in initViews; used by sendVerifyCode and the submit click.
     */
    private String mobile;
    private TextView sendTipText;
    /**
     * Assigned only when the code field's right view is a CountdownView.
     */
    private CountdownView countdownView;
    private View okButton;
    private CountsDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_register_one);
        StatusBarUtil.setDefaultColor(this);
        toolBar = (SToolBar) fIb(R.id.id_register_one_tool_bar);
        sendTipText = (TextView) fIb(R.id.id_tv_msg_send);
        ruleText = (TextView) fIb(R.id.id_register_rule);
        codeLayout = (SEditTextLayout) fIb(R.id.id_register_code);
        passwordLayout = (SEditTextLayout) fIb(R.id.id_register_psd);
        okButton = fIb(R.id.id_update_psd_input_ok);
        initEmpty();
        initViews();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initEmpty() {
    }

    private void initViews() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("MOBILE");
        // The number is passed as the format argument of the send-tip string.
        sendTipText.setText(getString(R.string.txt_send_mobile_code, mobile));

        View codeRightView = codeLayout.getRightView();
        // The countdown is wired up only when the right view is a CountdownView.
        if (codeRightView != null && codeRightView instanceof CountdownView) {
            countdownView = (CountdownView) codeRightView;
            countdownView.setMobile(mobile);
            // With no countdown for this number, a fresh one starts; otherwise the view picks up
            // the current count, as when arriving from RegisterActivity right after it started
            // one.
            if (!CountdownManager.exists(mobile)) {
                countdownView.startCountdown();
            } else {
                countdownView.setCurrentCount(mobile);
            }
        }
        codeLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onRightClick(View v) {
                sendVerifyCode();
            }
        });

        passwordLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onRightClick(View v) {
                passwordLayout.togglePasswordVisible();
            }
        });

        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                RegisterOneActivity.this.finish();
            }
        });

        ruleText.setOnClickListener(RuleClickListener.create(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field contents are read at click time; the number is the one captured from the
                // intent.
                submitRegister(mobile, passwordLayout.getEditText(), codeLayout
                        .getEditText());
            }
        });
        // The 4-character cap matches the exact length submitRegister requires, so only shorter
        // input can fail that check.
        codeLayout.setEtMaxLength(4);
    }

    /**
     * Validates before any request. The code must be exactly 4 characters. The password length,
     * untrimmed, must be 6 to 16 inclusive: "abc12" (5) is rejected, "abc123" (6) passes, 17
     * characters are rejected.
     */
    private void submitRegister(final String mobile, final String password, String
            verifyCode) {
        if (verifyCode.length() != 4) {
            ToastUtils.showCenterToast(R.string.txt_register_error_code);
            return;
        }
        if (password.length() > 16 || password.length() < 6) {
            ToastUtils.showCenterToast(R.string.txt_input_psd_normal);
            return;
        }
        DialogUtils.showLoadingDialog(this, "");
        // A new RequestUtil is created per submit, and its callback is assigned before
        // sendRegisterRequest so the response is delivered here.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, Object data) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showCenterToast("");
                // Carries the number and password with event type 40000100; RegisterActivity and
                // this class both finish on that type.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100, mobile, password));
                finish();
            }

            @Override
            public void onFailed(String msg) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showCenterToast(msg);
            }
        };

        requestUtil.sendRegisterRequest(mobile, password, verifyCode);
    }

    /**
     * 请求验证码
     */
    private void sendVerifyCode() {
        // Same request as RegisterActivity.sendVerifyCode (mobile plus short=1). On success it
        // restarts the bound view's countdown and shows a toast instead of navigating; on failure
        // it only closes the dialog.
        DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("short", "1");
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<Integer>
                (this);
        retrofitRequestManager.setSourceObservable(AccountApi.getInstance().sendVerifyCode
                (params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer expireTime) {
                DialogUtils.closeLoadingDialog();
                countdownView.startCountdown();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFailure(String code, String errorMsg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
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
        switch (eventType.eventType) {
            // Closes on the same event type this screen posts itself in submitRegister.
            case 40000100:
                this.finish();
                break;
        }

    }
}
