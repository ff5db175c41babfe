/*
 * Second step of changing the bound mobile number: the user types a number, requests an SMS code
 * for it, then submits the code. A number that passes validateMobile is kept in pendingMobile, and
 * that stored value, not the current text field, is what submitVerifyCode sends with the code.
 * Sending the SMS goes through RetrofitRequestManager and starts the countdown view. Verification
 * goes through RequestUtil, whose answer comes back to onSuccessful or onFailed. A BANGDING_MOBILE
 * reply carrying UserInfoData updates UserInfoManager, posts an event and closes the screen.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.net.MyRemoteManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置-个人信息-修改手机号码-设置新的手机号码
 */
public class SettingUpdateMobileNextActivity extends BaseActivity
    implements View.OnClickListener, RequestUtil.OnHttpCallBack {

  private EditText phoneNumberInput;
  private EditText verifyCodeInput;
  private CountdownView askCodeView;
  private View nextStepButton;
  private UserInfoManager userInfoManager;
  private RequestUtil requestUtil;
  /**
   * Number from the last successful validateMobile call; stays null until the ask-code button has
   * been tapped with a valid number.
   */
  private String pendingMobile;
  private SToolBar toolBar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_update_mobile_next);
    StatusBarUtil.setDefaultColor(this);
    initViews();
    initListeners();
    // initData runs last; requestUtil is only used from click handlers, which fire after onCreate
    // returns.
    initData();
  }

  private void initData() {
    userInfoManager = UserInfoManager.getInstance();
    requestUtil = RequestUtil.newInstance();
    // Registers this activity to receive verification results.
    requestUtil.mOnHttpCallBack = this;
  }

  private void initListeners() {
    askCodeView.setOnClickListener(this);
    nextStepButton.setOnClickListener(this);
    toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void initViews() {
    toolBar = (SToolBar) fIb(R.id.id_setting_binding_tool_bar);
    phoneNumberInput = (EditText) fIb(R.id.id_binding_phone_number);
    verifyCodeInput = (EditText) fIb(R.id.id_binding_phone_verify_code);
    askCodeView = (CountdownView) fIb(R.id.id_binding_phone_ask_code);
    nextStepButton = fIb(R.id.id_binding_phone_next_step);

    // 未传入手机号时修改标题
    String mobile = getIntent().getExtras().getString("MOBILE");
    if (TextUtils.isEmpty(mobile)) {
      toolBar.setCenterTxt(R.string.txt_setting_bind_phone_title_2);
    }
  }

  @Override protected boolean isStateColor() {
    return false;
  }

  private void sendVerifyCode(final String mobile) {
    DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobile);
    params.put("short", "1");

    RetrofitRequestManager<Integer> requestManager =
        new RetrofitRequestManager<>(SettingUpdateMobileNextActivity.this);
    requestManager.setSourceObservable(
        MyRemoteManager.getInstance().sendSmsCode(params)
    );
    requestManager.setObserverCallback(new ObserverCallback<Integer>() {
      @Override public void onSuccess(Integer data) {
        DialogUtils.closeLoadingDialog();
        // The countdown view is given the number and starts counting only after the server accepts
        // the send request.
        askCodeView.setMobile(mobile);
        askCodeView.startCountdown();
      }

      @Override public void onFailure(String code, String message, boolean isNetWorkError) {
        // Failure only closes the dialog; the countdown is not started.
        DialogUtils.closeLoadingDialog();
      }
    });
    requestManager.subscribe();
  }

  @Override protected View initSkinView() {
    return null;
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.id_binding_phone_ask_code) {
      String mobile = phoneNumberInput.getText().toString().trim();
      // Validation also records the number in pendingMobile before the request is sent.
      if (validateMobile(mobile)) {
        sendVerifyCode(mobile);
      }
    } else if (id == R.id.id_binding_phone_next_step) {
      String code = verifyCodeInput.getText().toString().trim();
      // The code is sent with pendingMobile, so editing the phone field after requesting a code
      // does not change which number is verified.
      if (validateVerifyCode(code)) {
        submitVerifyCode(code);
      }
    }
  }

  private boolean validateVerifyCode(String code) {
    boolean result = false;
    if (TextUtils.isEmpty(code)) {
      showToast(R.string.txt_update_mobile_input_verify_code);
    } else if (code.length() != 4) {
      showToast(R.string.txt_update_mobile_input_error_verify_code);
    } else {
      result = true;
    }

    return result;
  }

  // 验证输入的验证码是否正确
  private void submitVerifyCode(String order) {
    requestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
        AppHolder.getInstance().getToken(), pendingMobile, order);
  }

  private boolean validateMobile(String mobile) {
    boolean result = false;
    if (TextUtils.isEmpty(mobile)) {
      showToast(R.string.txt_setting_mobile_empty);
    } else if (!MobileUtil.isMobile(mobile)) {
      showToast(R.string.txt_setting_mobile_not);
    } else {
      result = true;
    }

    // pendingMobile is replaced only on success, so an invalid entry keeps the previous number.
    if (result) {
      pendingMobile = mobile;
    }

    return result;
  }

  private void showToast(int stringId) {
    ToastUtils.show(this, stringId);
  }

  @Override public void onSuccessful(RequestTypeEnum requestEnum, Object data) {
    // Only a BANGDING_MOBILE reply carrying UserInfoData updates state; anything else is ignored.
    if (RequestTypeEnum.BANGDING_MOBILE.equals(requestEnum)) {
      if (data instanceof UserInfoData) {
        UserInfoData userInfoData = (UserInfoData) data;
        // Stores the number returned by the server rather than the typed one.
        userInfoManager.setMobile(userInfoData.getMobile());
        EventBusManager.getInstance().post(
            new EventBusManager.MessageEvent(30000103));
        ToastUtils.showShort(getString(R.string.txt_mobile_update_success));
        finish();
      }
    }
  }

  @Override public void onFailed(String message) {
    // Server error shown as a toast; the inputs are left as typed.
    ToastUtils.showShort(message);
  }
}
