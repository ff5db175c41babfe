/*
 * Runs the forgot-password flow for the phone number passed in the MOBILE intent extra. On open, a
 * countdown on the code field's right view is started or resumed, and tapping that view asks
 * AccountApi to send a new SMS code. Tapping OK checks the code locally, asks the server to verify
 * it, and only then checks the new password and passes it with the code to the older RequestUtil
 * reset call. The result comes back through onSuccessful, which posts two EventBus events and
 * closes the screen; event 40000101 also closes this activity through onEventHandler.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.countview.CountdownManager;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.net.api.AccountApi;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Callers should pass the phone number as the MOBILE string extra, since the prompt text, the
 * countdown and every request read it.
 */
@Route(path = "/login/activity_find_password_by_mobile")
public class FindPasswordByMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private String mobile;
    private SEditTextLayout codeLayout;
    private CountdownView countdownView;
    private SEditTextLayout passwordLayout;
    private TextView okView;
    private RequestUtil requestUtil;
    private CountsDownTimer countDownTimer;
    private SToolBar toolBar;
    private TextView msgSendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_by_mobile);
        StatusBarUtil.setDefaultColor(this);
        initViews();
        setListeners();
        // Setting this activity as mOnHttpCallBack is what routes the result of
        // sendRetPasswordRequest to onSuccessful and onFailed.
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    private void setListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        codeLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                sendVerifyCode();
            }
        });

        passwordLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                passwordLayout.togglePasswordVisible();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code gets a toast here; a non-empty one goes to verifyCode, which also
                // checks its length before any network call.
                String code = codeLayout.getEditText();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCenterToast(R.string.txt_forget_psd_mobile_register_code_empty);
                } else {
                    verifyCode(code);
                }
            }
        });
    }


    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initViews() {
        mobile = getIntent().getStringExtra("MOBILE");
        toolBar = (SToolBar) fIb(R.id.id_find_psd_mobile_tool_bar);
        msgSendView = (TextView) fIb(R.id.id_find_psd_mobile_tv_msg_send);
        // The prompt is filled in with the mobile number; sendVerifyCode sets the same text again
        // after a successful resend.
        String messge = getString(R.string.txt_send_mobile_code, mobile);
        msgSendView.setText(messge);
        codeLayout = (SEditTextLayout) fIb(R.id.id_find_psd_mobile_code);
        // Numeric input plus the length limit of 4 set at the end of this method match the exact
        // length of 4 that verifyCode requires.
        codeLayout.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        countdownView = (CountdownView) codeLayout.getRightView();
        View view = codeLayout.getRightView();
        if (view != null && view instanceof CountdownView) {
            countdownView = (CountdownView) view;
            countdownView.setMobile(mobile);
            // Start a new countdown, or resume the one still running for this number
            if (!CountdownManager.exists(mobile)) {
                countdownView.startCountdown();
            } else {
                countdownView.setCurrentCount(mobile);
            }
        }
        passwordLayout = (SEditTextLayout) fIb(R.id.id_find_psd_mobile);
        okView = (TextView) fIb(R.id.id_find_psd_mobile_input_ok);
        codeLayout.setEtMaxLength(4);
    }

    /**
     * Shows a loading dialog, then subscribes to AccountApi.sendVerifyCode with the mobile and a
     * fixed "short" value of "1". On success the countdown restarts; on failure only the dialog is
     * closed and no message is shown.
     */
    private void sendVerifyCode() {
        DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> value = new HashMap<>();
        value.put("mobile", mobile);
        value.put("short", "1");
        RetrofitRequestManager<Integer> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(AccountApi.getInstance().sendVerifyCode(value));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                // A callback can arrive after the activity has begun finishing, so the dialog and
                // views are touched only while it is still running.
                if (!isFinishing()) {
                    DialogUtils.closeLoadingDialog();
                    countdownView.startCountdown();
                    String message = getString(R.string.txt_send_mobile_code, mobile);
                    msgSendView.setText(message);
                }
            }

            @Override
            public void onFailure(String code, String message, boolean canRetry) {
                if (!isFinishing()) {
                    DialogUtils.closeLoadingDialog();
                }

            }
        });
        requestManager.subscribe();
    }

    /**
     * Example: "123" fails the length check and shows an error toast; "1234" goes with the mobile
     * to checkVerifyCode, and only a successful answer leads to resetPassword with that same code.
     */
    private void verifyCode(String code) {
        if (code.length() != 4) {
            ToastUtils.showCenterToast(R.string.txt_register_error_code);
        } else {
            DialogUtils.showLoadingDialog(this, "正在验证，请稍后...");
            Map<String, String> value = new HashMap<>();
            value.put("mobile", mobile);
            value.put("verifycode", code);
            RetrofitRequestManager<String[]> requestManager = new RetrofitRequestManager<>(this);
            requestManager.setSourceObservable(AccountApi.getInstance().checkVerifyCode(value));
            requestManager.setObserverCallback(new ObserverCallback<String[]>() {

                @Override
                public void onSuccess(String[] data) {
                    if (!isFinishing()) {
                        DialogUtils.closeLoadingDialog();
                        resetPassword(code);
                    }
                }

                @Override
                public void onFailure(String code, String message, boolean canRetry) {
                    if (!isFinishing()) {
                        DialogUtils.closeLoadingDialog();
                        // The server's message is shown as it comes, and the typed code stays in
                        // the field so the user can correct it.
                        ToastUtils.showCenterToast(message);
                    }
                }
            });
            requestManager.subscribe();
        }
    }

    /**
     * The password is read only after the code has been verified, so an out-of-range password
     * means the next OK tap verifies the code again. Accepted lengths are 6 to 16 inclusive: 5 or
     * 17 characters show a toast, while 6 and 16 pass.
     */
    private void resetPassword(String code) {
        String psd = passwordLayout.getEditText();
        if (psd.length() > 16 || psd.length() < 6) {
            ToastUtils.showCenterToast(R.string.txt_input_psd_normal);
        } else {
            // Token and uid go out as empty strings, which leaves the mobile and the verified code
            // to identify the request; the password is passed twice, in both of the next two
            // argument positions.
            requestUtil.sendRetPasswordRequest("", "", mobile, code, psd, psd, "forgetPassword");
        }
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
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Only event type 40000101 is handled here, and it closes this screen; onSuccessful posts
        // that same event. Other types only get the base handling called just above.
        switch (event.eventType) {
            case 40000101:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object message) {
        // Only a RESET_FIND_PASSWORD result is acted on. Event 40000101 is posted first, then
        // event 40000100 with the mobile and the password just entered, and only then does this
        // activity finish.
        if (RequestTypeEnum.RESET_FIND_PASSWORD == requestType) {
            ToastUtils.showShort(FindPasswordByMobileActivity.this, R.string.txt_psd_reset_success);
            EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(40000101));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                    40000100, mobile, passwordLayout.getEditText()));
            finish();
        }
    }

    @Override
    public void onFailed(String message) {


    }

}
