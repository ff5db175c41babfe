/*
 * Change-password screen that checks the old and new passwords typed in and sends them with the
 * session token and user id through RequestUtil. This activity is registered as the request
 * callback in initData. A success shows a toast and closes the screen, and a failure shows the
 * server message.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.my.R;

public class SettingUpdatePassWordActivity extends BaseActivity
        implements View.OnClickListener, RequestUtil.OnHttpCallBack {
    private SEditTextLayout oldPasswordLayout;
    private SEditTextLayout newPasswordLayout;
    private View confirmButton;
    private UserInfoManager userManager;
    private RequestUtil requestUtil;
    private SToolBar toolBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.activity_setting_update_pass_word);
        findViews();
        bindListeners();
        initData();
    }

    @Override protected View initSkinView() {
        return null;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        oldPasswordLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override public void onRightClick(View view) {
                oldPasswordLayout.togglePasswordVisible();
            }
        });
        newPasswordLayout.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override public void onRightClick(View view) {
                newPasswordLayout.togglePasswordVisible();
            }
        });
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void findViews() {
        this.oldPasswordLayout = (SEditTextLayout) fIb(R.id.id_update_psd_input_old);
        this.newPasswordLayout = (SEditTextLayout) fIb(R.id.id_update_psd_input_new);
        this.confirmButton = fIb(R.id.id_update_psd_input_ok);
        this.toolBar = (SToolBar) fIb(R.id.id_update_psd_tool_bar);
    }

    /**
     * The activity must be set as mOnHttpCallBack before any submit, or the request result would
     * not come back here.
     */
    private void initData() {
        userManager = UserInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.id_update_psd_input_ok) {
            String oldPass = oldPasswordLayout.getEditText();
            String newPass = newPasswordLayout.getEditText();
            if (validateInputs(oldPass, newPass)) {
                submitModify(oldPass, newPass);
            }
        }
    }

    /**
     * Checks in order and shows only the first problem: missing old password, missing new
     * password, then the length of the new password. Returns true only if all pass.
     */
    private boolean validateInputs(String oldPsd, String newPsd) {
        if (TextUtils.isEmpty(oldPsd)) {
            showToast(R.string.txt_update_psd_length_old_empty);
        } else if (TextUtils.isEmpty(newPsd)) {
            showToast(R.string.txt_update_psd_length_new_empty);
        } else if (!isValidPassword(newPsd)) {
            showToast(R.string.txt_update_psd_length_new_error);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The length must be between 6 and 16, both included: 6 or 16 characters pass, 5 or 17 fail.
     * Any characters are allowed.
     */
    public boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }

    private void submitModify(String oldPsd, String newPsd) {
        String token = AppHolder.getInstance().getToken();
        requestUtil.sendModifyPasswordByOldPassRequest(token, userManager.getUserId(), oldPsd,
                newPsd);
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object result) {
        ToastUtils.show(this, R.string.txt_update_psd_ok);
        finish();
    }

    /**
     * A null message shows no toast, and the screen stays open so the user can try again.
     */
    @Override public void onFailed(String msg) {
        if (msg != null) {
            ToastUtils.show(msg);
        }
    }

    private void showToast(int resId) {
        ToastUtils.show(this, resId);
    }
}
