/*
 * Base for login screens. It builds the account and password form, sends the login through
 * RequestUtil, and gets the result through the OnHttpCallBack methods it implements. A successful
 * login stores the VIP state, copies the returned profile into UserInfoManager and stores the
 * token. It then fetches fuller user settings with a second request before opening home and
 * finishing. Failed logins are counted while online, and when the count reaches maxLoginErrors a
 * dialog offering retry or password recovery replaces the toast. initViews must run after the
 * views are looked up in onCreate, and each call to it builds a fresh requestUtil.
 */
package com.galnerex.login.ui.signin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.model.UserInfoEntity;
import com.example.ui.image.ImageLoader;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.VerificationEditView;
import com.example.ui.widget.dialog.ActivityProgressDialog;
import com.example.ui.widget.dialog.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.login.R;
import com.xs.utils.NetWorkUtil;

/**
 * 登录入口
 *
 */
public abstract class BaseLoginActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {


    /**
     * The login request helper. initRequestUtil creates it with this activity as its callback, so
     * login results arrive in onSuccessful and onFailed.
     */
    protected RequestUtil requestUtil;

    /**
     * 应用名称
     */
    protected TextView appNameView;

    /**
     * 账号输入框
     */
    protected VerificationEditView accountEditView;

    /**
     * 密码输入框
     */
    protected VerificationEditView passwordEditView;

    /**
     * 登录点击
     */
    protected TextView loginButton;

    /**
     * 忘记密码
     */
    protected TextView forgetPasswordView;

    /**
     * 免费注册
     */
    protected TextView registerView;

    /**
     * logo
     */
    protected SimpleDraweeView logoView;

    /**
     * 加载进度对话框
     */
    protected ActivityProgressDialog loadingDialog;

    /**
     * The number of failed logins counted by handleLoginError while the network is connected.
     */
    private int loginErrorCount;
    /**
     * The failure count at which the limit dialog replaces the toast. It is also the format
     * argument of the dialog message.
     */
    private final int maxLoginErrors = 3;
    /**
     * When false, handleLoginError counts nothing and always shows a toast.
     */
    private boolean retryLimitEnabled = true;

    @Override
    protected boolean isStateColor() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultColor(this);
        setContentView(R.layout.activity_layout_login);
        logoView = (SimpleDraweeView) findViewById(R.id.app_logo);
        // An aspect ratio of 1.0 keeps the logo square, with height equal to width.
        logoView.setAspectRatio(1.0f);
        appNameView = (TextView) findViewById(R.id.appNameTv);
        forgetPasswordView = (TextView) findViewById(R.id.lost_password);
        registerView = (TextView) findViewById(R.id.regist);
        loginButton = (TextView) findViewById(R.id.bt_login);
        accountEditView = (VerificationEditView) findViewById(R.id.username);
        passwordEditView = (VerificationEditView) findViewById(R.id.password);
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.setMessage("");
        // Runs after every findViewById call, because setupInputs and bindClickListeners use these
        // fields.
        initViews();
    }

    protected void initViews() {
        setupInputs();
        bindClickListeners();
        // Each call builds a new RequestUtil and attaches this activity as its callback.
        initRequestUtil();
    }

    private void bindClickListeners() {
        forgetPasswordView.setOnClickListener(LostPasswordClickListener.getInstance());
        registerView.setOnClickListener(RegisterClickListener.getInstance());
        // The login listener holds this activity so it can call doLogin. The other two listeners
        // are shared singletons.
        loginButton.setOnClickListener(LoginClickListener.create(this));
    }

    /**
     * 登录
     */
    protected void doLogin() {
        // The click is recorded for analytics before any validation, so empty or rejected input is
        // still counted.
        AnalyticsEventAgent.getInstance().EventUserClickLogin();
        //先对输入框验证
        String account = accountEditView.getEditTextView().getText().toString().trim();
        String password = passwordEditView.getEditTextView().getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtils.showCenterToast(R.string.txt_login_account_empty);
            return;
        }
        // Accepts 6 to 16 characters inclusive. A length of 5 or 17, for example, shows the
        // password error and sends nothing. The loading dialog shown after sending is closed later
        // by onFailed or by the user-info callbacks.
        if (password.length() >= 6 && password.length() <= 16) {
            requestUtil.sendLoginRequest(account, password);
            DialogUtils.showLoadingDialog(this, "");
        } else {
            ToastUtils.showCenterToast(R.string.txt_password_error);
        }
    }

    /**
     * 给输入框设置参数
     */
    private void setupInputs() {
        EditText accountInput = accountEditView.getEditTextView();
        // The numeric keyboard is set only when the configured app id differs from the empty
        // string.
        if (!TextUtils.equals("", AppConfigHelper.instance().getAppId())) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Caps the account at 11 characters whatever the input type is.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        passwordEditView.getEditTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_skin_login_logo);
        // The bundled drawable is passed as the placeholder for the logo.
        ImageLoader.getInstance().loadWithPlaceholder(logoView, "", drawable);

        //未开放注册时隐藏注册入口
        if (!AppHolder.getInstance().isRegisterEnabled()) {
            registerView.setVisibility(View.GONE);
        }
    }


    private void initRequestUtil() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }


    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        // The login button is the view handed to the skin mechanism.
        return loginButton;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 50108:
                initViews();
            case 40000100:
                // Acts only when both payloads are strings. They fill the account and password
                // fields, and doLogin then runs with the same validation as a button tap.
                if (event.data instanceof String && event.data2 instanceof String) {
                    String nickName = (String) event.data;
                    String password = (String) event.data2;
                    accountEditView.getEditTextView().setText(nickName);
                    passwordEditView.getEditTextView().setText(password);
                    doLogin();
                }
                break;
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // Only LOGIN results are handled, and their data is cast to UserInfoEntity.
        if (type.equals(RequestTypeEnum.LOGIN)) {
            // isVip equal to 1 is saved as true in preferences. The raw int is also passed to
            // UserInfoManager below.
            boolean isVip = ((UserInfoEntity) data).isVip == 1;
            PrefsStore.getInstance(this).setVip(isVip);
            UserInfoEntity oldUserInfo = (UserInfoEntity) data;

            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            userInfoManager.setId(oldUserInfo.getId());
            userInfoManager.setUserId(oldUserInfo.getUserId());
            userInfoManager.setSchoolId(oldUserInfo.getSchoolId());
            userInfoManager.setSchoolName(oldUserInfo.getSchoolIdText());
            userInfoManager.setClassId(oldUserInfo.getClassId());
            userInfoManager.setClassName(oldUserInfo.getClassIdText());
            // The grade id goes through formatIntSafe before it is stored.
            userInfoManager.setGradeId(XSNumberFormatUtils.formatIntSafe(oldUserInfo.getGradeId()));
            userInfoManager.setAvatar(oldUserInfo.getAvatar());
            userInfoManager.setUserName(oldUserInfo.getUsername());
            userInfoManager.setTrueName(oldUserInfo.getTruename());
            userInfoManager.setMobile(oldUserInfo.getMobile());
            userInfoManager.setVipEndtime(oldUserInfo.getVipEndtime());
            userInfoManager.setIsVip(oldUserInfo.isVip);
            UploadESLogUtil.uploadForVip("BaseLoginActivity_onSuccessful_oldUserInfo.isVip", oldUserInfo.isVip);


            // The token is stored before requestUserInfo sends the second request. The loading
            // dialog from doLogin is still showing at this point.
            AppHolder.getInstance().setToken(oldUserInfo.getUserToken());
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        // A separate RequestUtil with its own callback, so the settings response never reaches
        // this activity's onSuccessful or onFailed.
        RequestUtil mui = RequestUtil.newInstance();
        mui.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, Object obj) {
                // The result is cast to UserInfoSettingEntity whatever the type argument is.
                saveUserInfo(typeEnum, (UserInfoSettingEntity) obj);
            }

            public void saveUserInfo(RequestTypeEnum requestType, UserInfoSettingEntity data) {
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                // Overwrites the fields set from the login response. data.id fills both id and
                // userId.
                userInfoManager.setId(data.id);
                userInfoManager.setUserId(data.id);
                userInfoManager.setMobile(data.mobile);
                userInfoManager.setUserName(data.username);
                userInfoManager.setTrueName(data.truename);
                userInfoManager.setSex(data.sex);
                userInfoManager.setAvatar(data.avatar);
                userInfoManager.setRole(data.role);
                userInfoManager.setIsVip(data.isVip);
                UploadESLogUtil.uploadForVip("BaseLoginActivity_startEnterActivity_data.isVip", data.isVip);
                userInfoManager.setVipEndtime(data.vipEndtime);
                userInfoManager.setVipDays(data.vipDays);
                userInfoManager.setStudentId(data.studentId);
                userInfoManager.setStudentState(data.studentState);
                userInfoManager.setSchoolId(data.schoolId);
                userInfoManager.setSchoolName(data.schoolName);
                userInfoManager.setClassId(data.classId);
                userInfoManager.setClassName(data.className);
                userInfoManager.setGradeId(data.gradeId);
                userInfoManager.setGradeName(data.gradeName);
                userInfoManager.setVersionId(data.versionId);
                userInfoManager.setPeriod(data.period);
                userInfoManager.setPeriodName(data.periodName);
                // Closes the dialog opened in doLogin, opens home, records the login success
                // event, then finishes.
                DialogUtils.closeLoadingDialog();
                ARouterNavigator.getInstance().openHome();
                AnalyticsEventAgent.getInstance().EventUserLoginOK();
                finish();
            }

            @Override
            public void onFailed(String msg) {
                DialogUtils.closeLoadingDialog();
                //假如有缓存的用户信息就进入主界面
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                String studentId = userInfoManager.getStudentId();
                String id = userInfoManager.getId();
                String userId = userInfoManager.getUserId();
                // Falls back to home only if studentId, id and userId are all already set. Here
                // studentId is set only by the settings response, not by the login response.
                // Otherwise the user stays on the login screen with no message.
                if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
                    return;
                }
                ARouterNavigator.getInstance().openHome();
                finish();
            }
        };
        mui.sendRequestUseInfo();
    }

    @Override
    public void onFailed(String msg) {
        //上传埋点日志
        try {
            // The analytics call is wrapped so any exception in it cannot stop the dialog closing
            // or the error handling below.
            String account = accountEditView.getEditTextView().getText().toString().trim();
            AnalyticsEventAgent.getInstance().EventUserLoginFail(account, msg);
        } catch (Exception e) {

        }
        DialogUtils.closeLoadingDialog();
        handleLoginError(msg);
    }

    private void handleLoginError(String msg) {
        // Failures are counted only while the network is connected and the limit is on. Otherwise
        // the message is just shown.
        if (NetWorkUtil.getInstance().isConnected(this) && retryLimitEnabled) {
            loginErrorCount++;
            // An equality check. With maxLoginErrors at 3, the first two connected failures show a
            // toast, the third opens the dialog, and later ones show toasts again.
            if (loginErrorCount == maxLoginErrors) {
                showErrorLimitDialog();
            } else {
                ToastUtils.showCenterToast(msg);
            }
        } else {
            ToastUtils.showCenterToast(msg);
        }
    }

    private void showErrorLimitDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. The left one dismisses
        // it to try again, and the right one dismisses it and opens password recovery.
        DialogHelper.tipsFailedDialog(this)
                .setCancelable(false)
                .setLeftButtonText(R.string.txt_login_error_limit_input_again)
                .setLeftButtonListener(DismissDialogListener.getInstance())
                .setRightButtonText(R.string.txt_login_error_limit_found_psd)
                .setRightButtonListener(CancelLimitDialogListener.getInstance())
                .setMessage(getString(R.string.txt_login_error_limit, maxLoginErrors))
                .create()
                .show();
    }
}
