/*
 * Lets the user set a new password, sending the TOKEN, UID, MOBILE and CODE intent extras along
 * with it. A tap on the reset button reaches resetPassword through ResetPasswordClickListener, and
 * a password of valid length goes out through RequestUtil, whose result returns to onSuccessful or
 * onFailed. On success it posts event 40000101, opens login through ARouterNavigator and finishes.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

@Route(path = "/login/activity_reset_password")
public class ResetPasswordActivity extends BaseActivity implements EditTextPassword.DrawableRightListener, RequestUtil.OnHttpCallBack {
    private String token;
    private String uid;
    private EditTextPassword passwordEdit;
    private TextView resetButton;
    private TextView errorMsg;
    private RequestUtil requestUtil;
    private String mobile;
    private String code;
    /**
     * Starts as true; each right-drawable click reads it, applies the matching input type and
     * icon, and then inverts it.
     */
    private boolean passwordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        passwordEdit = findViewById(R.id.password);
        errorMsg = findViewById(R.id.error_msg);
        resetButton = findViewById(R.id.tv_resetPassword);
        resetButton.setOnClickListener(ResetPasswordClickListener.create(ResetPasswordActivity.this));
        initTitleBar();

        initRequestUtil();
        readIntentExtras();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.showTitleWithBackAndClose(this, "");
    }

    private void readIntentExtras() {
        token = getIntent().getStringExtra("TOKEN");
        uid = getIntent().getStringExtra("UID");
        mobile = getIntent().getStringExtra("MOBILE");
        code = getIntent().getStringExtra("CODE");
        passwordEdit.setDrawableRightListener(this);
    }

    private void initRequestUtil() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    /**
     * When the flag is true the field switches to masked password input with the off icon and the
     * flag becomes false. The next click sets visible-password input with the open icon and sets
     * the flag back to true.
     */
    @Override
    public void onRightDrawableClick() {
        if(passwordVisible) {
            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_password_off,0);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_password_open,0);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }

    void resetPassword() {
        // The error view is hidden at the start of every attempt, so an error left from an earlier
        // failure goes away once the input passes.
        errorMsg.setVisibility(View.INVISIBLE);
        String password = passwordEdit.getText().toString().trim();
        // Lengths are counted after trimming and must be 6 to 12 inclusive: "  abc123  " counts as
        // 6 and is sent, while a 13-character password only shows the error view.
        if (password.length() > 12 || password.length() < 6) {
            errorMsg.setText("");
            errorMsg.setVisibility(View.VISIBLE);
        } else {
            requestUtil.sendRetPasswordRequest(token, uid, mobile, code, password, password, "forgetPassword");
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
        return resetButton;
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object message) {
        // Runs for any request type, since requestUtil is used here only for the reset request.
        // The 40000101 event is posted before login opens and this activity finishes.
        ToastUtils.showShort("");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000101));
        ARouterNavigator.getInstance().openLogin();
        finish();
    }

    @Override
    public void onFailed(String message) {
        // On failure the user stays on this screen with the error view shown and can retype the
        // password.
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText("");

    }
}
