/*
 * Takes a number and code from the MOBILE and CODE extras and lets the user enter a password with
 * a show/hide toggle. It submits all three through a RequestUtil that reports back to this
 * activity's OnHttpCallBack methods. Clicks on the register button reach submitRegister through
 * SubmitClickListener. Success posts event 40000100 and finishes; failure shows the error line.
 */
package com.galnerex.login.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.login.R;

/**
 * 注册页面
 */
@Route(path = "/login/activity_register_two")
public class RegisterTwoActivity extends BaseActivity implements EditTextPassword
        .DrawableRightListener, RequestUtil.OnHttpCallBack {

    private EditTextPassword passwordInput;
    private TextView errorMsg;
    /**
     * Holds the state the next toggle switches away from; starting at true means the first click
     * hides the text.
     */
    private boolean passwordVisible = true;
    private TextView registerButton;
    private String mobile;
    private String code;
    private RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        passwordInput = (EditTextPassword) findViewById(R.id.password);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        registerButton = (TextView) findViewById(R.id.tv_register);
        registerButton.setOnClickListener(SubmitClickListener.create(this));
        initTitleBar();
        // Must run in onCreate because submitRegister uses requestUtil directly.
        initRequest();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("MOBILE");
        code = intent.getStringExtra("CODE");
        passwordInput.setDrawableRightListener(this);

    }

    private void initRequest() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.showTitleWithAction(this, "", "");
    }

    @Override
    public void onRightDrawableClick() {
        // When currently visible, switches to the masked password type with the "off" icon;
        // otherwise to the visible-password type with the "open" icon.
        if (passwordVisible) {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                    .TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }


    /**
     * Package-private so SubmitClickListener can call it. The error line is hidden first so a
     * previous message does not linger. The password is trimmed, then must be 6 to 12 characters
     * inclusive: a 13-character password is rejected without a request.
     */
    void submitRegister() {
        errorMsg.setVisibility(View.INVISIBLE);
        String password = passwordInput.getText().toString().trim();
        if (password.length() > 12 || password.length() < 6) {
            errorMsg.setText("");
            errorMsg.setVisibility(View.VISIBLE);
            return;
        }
        requestUtil.sendRegisterRequest(mobile, password, code);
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
        // The register button is returned as the skin view.
        return registerButton;
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        ToastUtils.showShort("注册成功，请登录");
        // Unlike RegisterOneActivity, this posts the event type with no payload; listeners that
        // finish on 40000100 still close.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100));
        finish();
    }

    @Override
    public void onFailed(String msg) {
        System.out.println("error-->" + msg);
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText("");
    }


}
