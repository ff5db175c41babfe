/*
 * First step of changing the bound mobile number: it shows the current number masked in the title,
 * takes a new number, checks its format locally and then asks the server whether it may be used.
 * Only when the server returns a non-null result does it open SettingUpdateMobileNextActivity with
 * the new number in the "MOBILE" extra. Validation errors appear either in the inline error text
 * or as a centered toast, depending on which check failed.
 */
package com.galnerex.my.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.entity.MobileCheckResult;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.net.MyRemoteManager;
import com.galnerex.caidou.dialog.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置-个人信息-绑定手机号
 */
public class SettingUpdateMobileActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Current bound number, used only to build the title.
   */
  private String mobileNumber;
  private EditText newNumberInput;
  private TextView errorMsgText;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_update_mobile);
    StatusBarUtil.setDefaultColor(this);

    // Must run before initViews, which formats the title from mobileNumber.
    loadMobileNumber();
    initViews();
    initListeners();
  }

  private void loadMobileNumber() {
    Intent intent = getIntent();
    if (intent != null) {
      mobileNumber = intent.getStringExtra("mobile_number");
      if (TextUtils.isEmpty(mobileNumber)) {
        mobileNumber = "";
      }
    }

    // The final value comes from UserInfoManager, so it replaces whatever the "mobile_number"
    // extra held.
    mobileNumber = UserInfoManager.getInstance().getMobile();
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

  private void initListeners() {
    findViewById(R.id.id_update_mobile_next_step).setOnClickListener(this);

    SToolBar toolBar = (SToolBar) findViewById(R.id.id_update_mobile_tool_bar);
    toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override protected boolean isStateColor() {
    return false;
  }

  private void initViews() {
    // 设置顶部标题文案，表明输入新手机的来源
    TextView title = (TextView) findViewById(R.id.id_update_mobile_title);
    // The string resource takes the masked number as its format argument.
    title.setText(getResources().getString(R.string.txt_setting_input_mobile_number,
        maskMobile(mobileNumber)));

    newNumberInput = (EditText) findViewById(R.id.id_update_mobile_new_number);
    errorMsgText = (TextView) findViewById(R.id.id_update_mobile_error_msg);
    // Caps input at 11 characters.
    newNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
  }

  @Override protected View initSkinView() {
    return null;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.id_update_mobile_next_step) {
      onNextStepClicked();
    }
  }

  private void onNextStepClicked() {
    String newNumber = newNumberInput.getText().toString().trim();
    // The server check runs only after the local format check passes.
    if (validateMobile(newNumber)) {
      checkMobileAvailable(newNumber);
    }
  }

  private void goToNextStep(String mobileNumber) {
    Bundle bundle = new Bundle();
    bundle.putString("MOBILE", mobileNumber);
    // Passes the new number, not the current one, on to the next screen.
    ActivityHelper.startActivity(this, SettingUpdateMobileNextActivity.class, bundle);
  }

  // 校验手机号码格式
  private boolean validateMobile(String number) {
    boolean result = false;
    if (TextUtils.isEmpty(number)) {
      // Empty input shows the inline error; a bad format hides it and shows a centered toast
      // instead, so only one message is visible.
      showError(R.string.txt_setting_mobile_empty);
    } else if (!MobileUtil.isMobile(number)) {
      errorMsgText.setVisibility(View.INVISIBLE);
      ToastUtils.showCenterToast(R.string.txt_setting_mobile_not);
    } else {
      result = true;
    }

    return result;
  }

  private void showError(int stringId) {
    errorMsgText.setText(stringId);
    // The text is always replaced; visibility changes only when the view is not already visible.
    if (errorMsgText.getVisibility() != View.VISIBLE) {
      errorMsgText.setVisibility(View.VISIBLE);
    }
  }

  // 向服务端校验新手机号码
  private void checkMobileAvailable(final String mobile) {
    DialogUtils.showLoadingDialog(this, "");

    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobile);
    // The token is sent with the number so the check is made for the logged-in session.
    params.put("access-token", AppHolder.getInstance().getToken());

    RetrofitRequestManager<MobileCheckResult> requestManager =
        new RetrofitRequestManager<>(SettingUpdateMobileActivity.this);
    requestManager.setSourceObservable(
        MyRemoteManager.getInstance().checkMobile(params)
    );
    requestManager.setObserverCallback(new ObserverCallback<MobileCheckResult>() {
      @Override public void onSuccess(MobileCheckResult data) {
        DialogUtils.closeLoadingDialog();
        // A null result counts as rejection and shows the inline "not match" error instead of
        // moving on.
        if (data != null) {
          goToNextStep(mobile);
        } else {
          showError(R.string.txt_setting_mobile_not_match);
        }
      }

      @Override public void onFailure(String code, String message, boolean isNetWorkError) {
        // On failure only the loading dialog is closed and the user stays on this screen.
        DialogUtils.closeLoadingDialog();
      }
    });
    requestManager.subscribe();
  }
}
