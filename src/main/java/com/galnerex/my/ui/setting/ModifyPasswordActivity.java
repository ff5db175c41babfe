/*
 * Lets a user change their password by entering the old and new one. onCreate finds the views and
 * sets up the title bar. It then connects a RequestUtil whose callback is this activity, sets the
 * starting mask state of both fields and binds the listeners. The static methods take the activity
 * as an argument and work on its package-visible fields. The two toggles switch a field between
 * masked and plain text along with its boolean flag, and submitNewPassword checks the new
 * password's length before sending both values with the access token and user id. The reply comes
 * back through onSuccessful, which closes the screen, or onFailed, which shows the message.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.image.ButtonStyler;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;

@Route(path = "/my/activity_modify_password")
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    EditTextPassword oldPassword;
    /**
     * Starts true because initPasswordFields shows the old password as plain text; the flag has to
     * match the field's current state, or the first toggle would re-apply the look the field
     * already has.
     */
    boolean oldPasswordVisible = true;

    EditTextPassword newPassword;
    /**
     * Starts false to match the masked input type that initPasswordFields gives the new password
     * field.
     */
    boolean newPasswordVisible = false;

    TextView errorMsg;

    private TextView registerView;
    RequestUtil requestUtil;
    UserInfoManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        oldPassword = (EditTextPassword) findViewById(R.id.old_password);
        newPassword = (EditTextPassword) findViewById(R.id.new_password);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        registerView = (TextView) findViewById(R.id.tv_register);
        ButtonStyler.getInstance().applyDefaultStyle(this, registerView);

        // initManagers runs before bindListeners, so requestUtil and userManager are set before
        // any click can reach submitNewPassword.
        initTitleBar();
        initManagers();
        initPasswordFields();
        bindListeners();
    }

    private void bindListeners() {
        // 输入框 * 变为文字
        oldPassword.setDrawableRightListener(ModifyPasswordInputListener.create(this));

        newPassword.setDrawableRightListener(ModifyPasswordCompleteListener.create(this));

        registerView.setOnClickListener(ModifyPasswordClickListener.create(this));
    }

    // Toggles whether the old password is shown as plain text
    static void toggleOldPasswordVisibility(ModifyPasswordActivity activity) {
        // When the flag says plain text, the field switches to masked input with the off icon;
        // otherwise it shows the text with the open icon. The flag is flipped afterwards, so after
        // each call true means visible.
        if (activity.oldPasswordVisible) {
            activity.oldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            activity.oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            activity.oldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            activity.oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        activity.oldPasswordVisible = !activity.oldPasswordVisible;
    }

    // Toggles whether the new password is shown as plain text
    static void toggleNewPasswordVisibility(ModifyPasswordActivity activity) {
        if (activity.newPasswordVisible) {
            activity.newPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            activity.newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            activity.newPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            activity.newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        activity.newPasswordVisible = !activity.newPasswordVisible;
    }

    // Sends the change request when the new password has 6 to 12 characters
    static void submitNewPassword(ModifyPasswordActivity activity, View view) {
        // Hides any earlier error, so each attempt starts with no message shown.
        activity.errorMsg.setVisibility(View.INVISIBLE);
        String oldPwd = activity.oldPassword.getText().toString().trim();
        String newPwd = activity.newPassword.getText().toString().trim();
        // Only the trimmed new password's length is checked. For example, "abc12" (5) shows the
        // error, any value from "abcdef" (6) up to 12 characters is sent, and 13 or more shows the
        // error again.
        if (newPwd.length() >= 6 && newPwd.length() <= 12) {
            activity.requestUtil.sendModifyPasswordByOldPassRequest(AppHolder.getInstance().getAccessToken(),
                    activity.userManager.getUserId(), oldPwd, newPwd);
        } else {
            activity.errorMsg.setVisibility(View.VISIBLE);
            activity.errorMsg.setText("");
        }
    }

    private void initManagers() {
        userManager = UserInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        // Setting the callback to this sends the request's outcome to onSuccessful and onFailed
        // below.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitleBar() {
        TitleBarHelper.showTitleWithBackAndClose(this, "");
    }

    private void initPasswordFields() {
        oldPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
        oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        newPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onSuccessful(RequestTypeEnum rte, Object object) {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        // Any successful reply closes the screen, whatever its request type.
        finish();
    }

    @Override
    public void onFailed(String errorMessage) {
        errorMsg.setVisibility(View.VISIBLE);
        // A null message leaves the error view's earlier text in place, but the view is still made
        // visible.
        if (errorMessage != null) {
            errorMsg.setText(errorMessage);
        }
    }

    @Override
    protected View initSkinView() {
        return registerView;
    }
}
