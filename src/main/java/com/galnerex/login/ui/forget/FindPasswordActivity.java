/*
 * Starts password recovery by phone. The user types a mobile number, and on submit it is checked
 * locally and then against the server. After that an SMS code is sent and the by-mobile recovery
 * page opens. onSubmit stores the trimmed number in mobileNumber, which checkMobileRegistered
 * reads later, so the check only makes sense after a submit. If a countdown for the same number is
 * already running, the screen skips both requests and goes straight to the next page. It closes
 * itself on event type 40000101.
 */
package com.galnerex.login.ui.forget;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.countview.CountdownManager;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.entity.MobileCheckResult;
import com.galnerex.login.R;
import com.galnerex.net.api.AccountApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 *
 */
@Route(path = "/login/activity_find_password")
public class FindPasswordActivity extends BaseActivity {

    private SToolBar                 toolBar;
    private EditText                mobileInput;
    private TextView                 submitButton;
    /**
     * The last submitted number, trimmed. It is set by onSubmit and read by checkMobileRegistered
     * and its callback.
     */
    private String                   mobileNumber;
    private TextView                 noMobileLink;
    private TextView                 noMobileHint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        StatusBarUtil.setDefaultColor(this);
        // The views are looked up before bindListeners runs, because that method uses each of
        // them.
        toolBar = (SToolBar) fIb(R.id.id_forget_psd_tool_bar);
        mobileInput = (EditText) fIb(R.id.id_forget_psd_mobile_number);
        submitButton = (TextView) fIb(R.id.id_forget_psd_button);
        noMobileLink = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        noMobileHint = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        initViews();
        bindListeners();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void bindListeners() {
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        // Underlines the link text and turns on anti-aliasing so it reads as a link.
        noMobileLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noMobileLink.getPaint().setAntiAlias(true);
        noMobileLink.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
        noMobileHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the not-bound-phone message in a dialog that closes on back or on a touch
                // outside it.
                DialogHelper.bindingPhoneDialog(FindPasswordActivity.this)
                        .setMessageRes(R.string.txt_dialog_not_binding_phone).setCancelable(true)
                        .setCanceledOnTouchOutside(true).create().show();
            }
        });
    }

    private void onSubmit() {
        // Trimmed so spaces around the number do not fail validation.
        mobileNumber = mobileInput.getText().toString().trim();
        if (MobileUtil.isMobile(mobileNumber)) {
            // If a countdown exists for this number and queryCount gives anything but -1, no new
            // code is requested and the next page opens at once. In every other case the number
            // goes through the registration check first.
            if (CountdownManager.exists(mobileNumber)) {
                long endTime = CountdownManager.queryCount(mobileNumber);
                if (endTime != -1) {
                    ARouterNavigator.getInstance().openFindPasswordByMobile(mobileNumber);
                } else {
                    checkMobileRegistered();
                }
            } else {
                checkMobileRegistered();
            }
        } else {
            // An invalid format only shows a toast and sends no request.
            showToast(getString(R.string.txt_forget_psd_input_normal_mobile_num));
        }
    }

    private void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    private void initViews() {
    }

    private void sendSmsCode(final String mobile) {
        // The loading dialog stays up until the request's callback closes it.
        DialogUtils.showLoadingDialog(FindPasswordActivity.this, "正在发送验证码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The request carries the number and a fixed short value of 1.
        map.put("short", "1");
        RetrofitRequestManager<Integer> requestManager =
                new RetrofitRequestManager<>(FindPasswordActivity.this);
        requestManager.setSourceObservable(AccountApi.getInstance().requestSmsCode(map));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                DialogUtils.closeLoadingDialog();
                // The countdown is started here, keyed by the number. That is what lets a later
                // submit of the same number skip straight to the next page in onSubmit.
                CountdownManager manager = CountdownManager.getOrCreate(mobile);
                manager.start();
                ARouterNavigator.getInstance().openFindPasswordByMobile(mobile);
            }

            @Override
            public void onFailure(String exception, String msg, boolean expired) {
                // The dialog is only closed when the activity is not finishing. No toast is shown
                // on this path.
                if (!isFinishing()) {
                    DialogUtils.closeLoadingDialog();
                }
            }
        });
        requestManager.subscribe();
    }

    private void checkMobileRegistered() {
        DialogUtils.showLoadingDialog(FindPasswordActivity.this, "");
        Map<String, String> map = new HashMap<>();
        // Reads the field rather than a parameter, so it uses whatever onSubmit last stored.
        map.put("mobile", mobileNumber);
        RetrofitRequestManager<MobileCheckResult> requestManager =
                new RetrofitRequestManager<>(FindPasswordActivity.this);
        requestManager.setSourceObservable(AccountApi.getInstance().checkMobile(map));
        requestManager.setObserverCallback(new ObserverCallback<MobileCheckResult>() {
            @Override
            public void onSuccess(MobileCheckResult data) {
                // The result is ignored once the activity is finishing. Status 1 leads to sending
                // the code, and any other status shows a not-found toast.
                if (!isFinishing()) {
                    DialogUtils.closeLoadingDialog();
                    /**手机号已注册*/
                    if (data.status == 1) {
                        // sendSmsCode opens its own loading dialog after this one has been closed.
                        sendSmsCode(mobileNumber);
                    } else {
                        showToast(getString(R.string.txt_forget_psd_mobile_num_not_exist));
                    }
                }
            }

            @Override
            public void onFailure(String exception, String msg, boolean expired) {
                if (!isFinishing()) {
                    DialogUtils.closeLoadingDialog();
                    // Shows the server's failure message as given.
                    showToast(msg);
                }

            }
        });
        requestManager.subscribe();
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
        // Base handling runs first. Event type 40000101 then closes this screen, and other types
        // are ignored.
        super.onEventHandler(event);
        switch (event.eventType) {
            case 40000101:
                finish();
                break;
            default:
                break;
        }
    }
}
