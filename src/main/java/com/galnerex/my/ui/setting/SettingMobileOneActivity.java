/*
 * Runs one step of changing the bound mobile number: it shows the current number masked, sends an
 * SMS code to it on open, and submits the code the user types. The number comes from the "MOBILE"
 * extra and is kept in mobile, which both the SMS request and the verification request read. SMS
 * sending goes through RetrofitRequestManager. Verification goes through RequestUtil, whose answer
 * arrives in onSuccessful or onFailed because initData registers this activity as its callback. A
 * BANGDING_MOBILE reply carrying UserInfoData stores the new number in UserInfoManager, posts an
 * event and closes the screen.
 */
package com.galnerex.my.ui.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.net.MyRemoteManager;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_setting_mobile_one")
public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
  private TextView mobileText;
  private ZFBPasswordView passwordView;
  private TitleBar titleBar;
  private TextView timerText;
  private CountsDownTimer countDownTimer;
  private TextView errorMsgText;
  private UserInfoManager userInfoManager;
  private String mobile;
  private RequestUtil requestUtil;
  /**
   * Last code entered in the password view, set just before it is submitted.
   */
  String verificationCode;//验证码

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_mobile_one);
    mobileText = (TextView) findViewById(R.id.mobile_ID);
    passwordView = (ZFBPasswordView) findViewById(R.id.msg_code);
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    timerText = (TextView) findViewById(R.id.timer);
    errorMsgText = (TextView) findViewById(R.id.error_msg);
    initTitleBar();
    initData();
    initViews();
    // Sending needs mobile, which initViews reads from the intent, so this call has to come after
    // initViews.
    sendVerificationCode();
  }

  @Override protected boolean isStateColor() {
    return false;
  }


  private void initData() {
    userInfoManager = UserInfoManager.getInstance();
    requestUtil = RequestUtil.newInstance();
    // Registers this activity so verification results come back to onSuccessful and onFailed.
    requestUtil.mOnHttpCallBack = this;
  }

  private void initTitleBar() {
    TitleBarHelper.showTitleWithBackAndClose(this, "");
  }

  private void initViews() {
    // The countdown starts at once, before the first send has answered; a successful send restarts
    // it through startCountdown.
    startCountdown();
    Intent intent = getIntent();
    mobile = intent.getStringExtra("MOBILE");
    mobileText.setText(maskMobile(mobile));
    // 输入完成后立即校验验证码
    passwordView.setInputCallback(code -> {
      verificationCode = code;
      submitVerificationCode(code);
    });
    // Tapping the timer text sends a fresh code to the same number.
    timerText.setOnClickListener(v -> sendVerificationCode());
  }

  // 验证输入的验证码是否正确
  final void submitVerificationCode(String order) {
    // The session token, mobile and the typed code are sent together, and the reply is expected
    // back tagged BANGDING_MOBILE.
    requestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
        AppHolder.getInstance().getToken(), mobile, order);
  }

  private void startCountdown() {
    Resources resources = getResources();
    final int normalColor = resources.getColor(R.color.list_font);
    final int disabledColor = resources.getColor(R.color.colorAccent);
    // Cancels any running timer first so two countdowns never update timerText at once.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = new CountsDownTimer(this, timerText, normalColor, disabledColor);
    countDownTimer.start();
  }

  // 中间4位换成*号处理
  private String maskMobile(String origin) {
    if (!TextUtils.isEmpty(origin) && origin.length() > 6) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < origin.length(); i++) {
        final char ch = origin.charAt(i);
        if (i >= 3 && i <= 6) {
          builder.append('*');
        } else {
          builder.append(ch);
        }
      }
      origin = builder.toString();
    }

    return origin;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown and drops the reference when the activity is destroyed.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @Override public void onSuccessful(RequestTypeEnum requestEnum, Object data) {
    // Any other request type, or data that is not UserInfoData, is ignored and the screen stays
    // open.
    if (RequestTypeEnum.BANGDING_MOBILE.equals(requestEnum)) {
      if (data instanceof UserInfoData) {
        UserInfoData userInfoData = (UserInfoData) data;
        userInfoManager.setMobile(userInfoData.getMobile());
        EventBusManager.getInstance().post(
            new EventBusManager.MessageEvent(30000103));
        String msg = "";
        ToastUtils.showShort(msg);
        finish();
      }
    }
  }

  @Override public void onFailed(String message) {
    // Clears the typed code so the user can enter it again after a rejected attempt.
    passwordView.setText("");
    ToastUtils.showShort(message);
  }

  // 发送验证码
  final void sendVerificationCode() {
    DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");

    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobile);
    params.put("short", "1");

    RetrofitRequestManager<Integer> requestManager =
        new RetrofitRequestManager<>(SettingMobileOneActivity.this);
    requestManager.setSourceObservable(
        MyRemoteManager.getInstance().sendSmsCode(params)
    );
    requestManager.setObserverCallback(new ObserverCallback<Integer>() {
      @Override public void onSuccess(Integer data) {
        DialogUtils.closeLoadingDialog();
        startCountdown();
        ToastUtils.showShort("验证码发送成功");
      }

      // On failure only the dialog is closed; no message is shown and the countdown is not
      // restarted.
      @Override public void onFailure(String code, String message, boolean isNetWorkError) {
        DialogUtils.closeLoadingDialog();
      }
    });
    requestManager.subscribe();
  }

  @Override protected String[] getNeedPermissions() {
    // An empty array means this screen asks for no runtime permissions.
    return new String[] {};
  }

  @Override protected void permissionGrantedSuccess() {

  }

  @Override protected void permissionGrantedFail() {

  }

  @Override protected View initSkinView() {
    return null;
  }
}
