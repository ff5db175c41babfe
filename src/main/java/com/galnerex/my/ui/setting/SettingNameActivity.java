/*
 * Lets the user change their displayed name. The typed name is checked locally and sent through
 * RequestUtil. On success the stored name is updated and a full profile refresh is fetched before
 * the screen closes. The "FromActivity" extra decides what the back key does: coming from
 * "AppHomeActivity" it posts an event instead of finishing. Name-change answers arrive in
 * onSuccessful and onFailed because initData registers this activity as the RequestUtil callback,
 * while the refresh uses RetrofitRequestManager with its own callback.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.ButtonStyler;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.net.MyRemoteManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面—个人信息—修改昵称.
 */
@Route(path = "/my/activity_setting_name")
public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

  TextView nameText;
  TextView errorMsgText;
  UserInfoManager userInfoManager;
  RequestUtil requestUtil;
  /**
   * Caller name read from the "FromActivity" extra; null when the extra is absent.
   */
  private String fromActivity;//传入用 FromActivity

  private SToolBar toolBar;
  private TextView modifyNameText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setDefaultColor(this);
    setContentView(R.layout.activity_setting_name);
    fromActivity = getIntent().getStringExtra("FromActivity");
    nameText = (TextView) findViewById(R.id.name);
    errorMsgText = (TextView) findViewById(R.id.error_msg);
    modifyNameText = (TextView) findViewById(R.id.tv_modify_name);

    toolBar = (SToolBar) fIb(R.id.id_setting_name_tool_bar);
    // The toolbar arrow calls onBackPressed directly, so the FromActivity handling in onKeyDown
    // applies only to the back key.
    toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    ButtonStyler.getInstance().applyDefaultStyle(this,modifyNameText);
    initListeners();
    // The click handler uses requestUtil and userInfoManager, which are set here; this works
    // because clicks are handled only after onCreate returns.
    initData();
  }

  private void initListeners() {
    // 校验姓名长度后提交修改
    modifyNameText.setOnClickListener(v -> {
      // Hides the previous error before each new check.
      errorMsgText.setVisibility(View.INVISIBLE);
      String name = nameText.getText().toString().trim();
      if (TextUtils.isEmpty(name)) {
        errorMsgText.setVisibility(View.VISIBLE);
        errorMsgText.setText("姓名不能为空");
      } else if (name.length() >= 2 && name.length() <= 12) {
        requestUtil.sendMdifyNameRequest(AppHolder.getInstance().getToken(),
            userInfoManager.getUserId(), name);
      } else {
        errorMsgText.setVisibility(View.VISIBLE);
        errorMsgText.setText("姓名长度错误，最大长度为6个汉字或12个英文字符");
      }
    });
  }

  @Override protected boolean isStateColor() {
    return false;
  }

  private void initData() {
    userInfoManager = UserInfoManager.getInstance();
    requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = this;
  }

  @Override public void onSuccessful(RequestTypeEnum requestEnum, Object data) {
    ToastUtils.showShort("");
    // Other request types get only the toast above and nothing else.
    if (requestEnum.equals(RequestTypeEnum.MODIFY_NAME)) {
      if (data instanceof UserInfoData) {
        UserInfoData userInfoData = (UserInfoData) data;
        if (userInfoData != null) {
          // Stores the name from the reply at once; the refresh below later overwrites it with the
          // server's copy.
          userInfoManager.setTrueName(userInfoData.getTruename());
          EventBusManager.getInstance()
              .post(new EventBusManager.MessageEvent(30000103));
          EventBusManager.getInstance()
              .post(new EventBusManager.MessageEvent(30000101));
          // The screen closes only when this refresh returns, not on the name change itself.
          fetchUserInfo();
        }
      }
    }
  }

  private void fetchUserInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("access-token", AppHolder.getInstance().getToken());
    RetrofitRequestManager<UserInfoSettingEntity> requestManager =
        new RetrofitRequestManager<>(this);
    requestManager.setSourceObservable(
        MyRemoteManager.getInstance().getUserSettingInfo(params));
    requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
      @Override public void onSuccess(final UserInfoSettingEntity userInfoSettingEntity) {
        // Copies the VIP flag and name from the full settings reply into UserInfoManager before
        // closing.
        userInfoManager.setIsVip(userInfoSettingEntity.isVip);
        userInfoManager.setTrueName(userInfoSettingEntity.truename);
        EventBusManager.getInstance()
            .post(new EventBusManager.MessageEvent(30000104));
        if (fromActivity != null) {
          if (fromActivity.equals("AppHomeActivity")) {

          }
        }
        finish();
      }

      @Override public void onFailure(String code, String message, boolean isNetWorkError) {
        // A "401" code leaves the screen open with no toast; any other failure shows a network
        // message and closes.
        if (!"401".equals(code)) {
          ToastUtils.showShort("网络连接不可用，请检查网络");
          finish();
        }
      }
    });
    requestManager.subscribe();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // The back key is always consumed; coming from "AppHomeActivity" it posts event 30000100 and
    // does not finish this activity itself.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (fromActivity != null) {
        if (fromActivity.equals("AppHomeActivity")) {
          EventBusManager.getInstance().post(
              new EventBusManager.MessageEvent(30000100));
        } else {
          finish();
        }
      } else {
        finish();
      }
      result = true;
    } else {
      // Other keys keep the default handling.
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override public void onFailed(String message) {
    // Server error message shown in the inline error text.
    errorMsgText.setVisibility(View.VISIBLE);
    errorMsgText.setText(message);
  }

  @Override protected View initSkinView() {
    return modifyNameText;
  }
}
