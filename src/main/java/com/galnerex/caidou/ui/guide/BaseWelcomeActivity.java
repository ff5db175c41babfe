/*
 * Launch-screen base class that loads app configuration and then routes the user to the guide, the
 * login screen or HomeActivity. onCreate calls initConfig, which resets mock re-upload data when
 * the helper is inactive. initConfig then asks AppConfigHelper to make sure base info exists,
 * passing this activity as the OnCompleteBaseInfo callback whose onComplete receives a result
 * code. onComplete combines that code, the subclass's guide flag and whether base and user info
 * are loaded. From these it opens GuideActivity, requests user info through RequestUtil, or opens
 * login. After the stored id and the access token are checked, the flow ends in HomeActivity, a
 * second user-info request, or login. Without a network connection, NetStateListener re-runs
 * initConfig through handler once the connection returns.
 */
package com.galnerex.caidou.ui.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.user.UserApiManager;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.youxue.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWelcomeActivity extends BaseActivity implements AppConfigHelper.OnCompleteBaseInfo {
    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_welcome);
        // This runs on every creation. It is also re-run by handler message 0 after the network
        // returns.
        initConfig();
    }

    private void initConfig() {
        // This runs before configuration starts. The re-upload helper's state is reset only while
        // the helper reports itself inactive.
        checkMockReUpload();
        AppConfigHelper instance = AppConfigHelper.instance();
        instance.setAppId("YOUR_APP_ID");
        instance.setAppInfoUrl(AppConstants.releaseBaseUrl);
        instance.setScreenSize(MobileUtil.getScreenDpiInfo(this));
        instance.makeSureInfoExist(this, false);
    }

    private void checkMockReUpload() {
        MockReUploadHelper mockReUploadHelper = MockReUploadHelper.getInstance(this);
        if (!mockReUploadHelper.isActive()) {
            mockReUploadHelper.resetDataState();
        }
    }

    @Override
    public void onComplete(int code) {
        switch (code) {
            case 0:
                // On a first run, the guide opens and this screen finishes before any config or
                // user check.
                if (!isGuidePassed()) {
                    ActivityHelper.startActivityAndFinish(BaseWelcomeActivity.this, GuideActivity.class, null);
                } else {
                    // Both base info and user info must be present before user details are
                    // requested. Missing either one sends the user to login.
                    if (AppConfigHelper.instance().hasLoadInfo()) {
                        if (AppConfigHelper.instance().hasUserInfo()) {
                            loadUserInfo();
                        } else {
                            logoutAndFinish();
                        }
                    } else {
                        logoutAndFinish();
                    }
                }
                break;
            case -1:
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        loadUserInfo();
                    } else {
                        logoutAndFinish();
                    }
                } else {
                    // Registers a listener that re-runs initConfig once the connection is back.
                    // The listener unregisters itself after the first connected notification.
                    XSNetWorkStateReceiver.setNetStateObserver(NetStateListener.create(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only message 0 has an effect: it re-runs initConfig. The Handler is bound to the looper of
     * the thread that creates the activity, so NetStateListener's post lands on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initConfig();
                    break;
            }
            return true;
        }
    });
    private final int mode = 0;

    /**
     * Subclasses report whether the guide has already been completed. The flag is consulted only
     * for code 0.
     */
    protected abstract boolean isGuidePassed();

    /**
     * load userinfo
     */
    protected void loadUserInfo() {
        // Uses the RequestUtil path. The callback is assigned before sendRequestUseInfo is called,
        // so the response has a receiver.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object bean) {
                // The result is cast to UserInfoSettingEntity, so this request must deliver that
                // class or the cast throws a ClassCastException.
                saveUserInfo(type, (UserInfoSettingEntity) bean);
            }

            @Override
            public void onFailed(String msg) {
                // A failed request still moves on, so the check runs on whatever id
                // UserInfoManager already holds.
                enterAfterInfoLoad();
            }

            public void saveUserInfo(RequestTypeEnum type, UserInfoSettingEntity bean) {
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                String id = bean.id;
                // setId is skipped for an empty id, so a previously stored id survives. The other
                // fields, including userId, are copied as received.
                if (!TextUtils.isEmpty(id)) {
                    userInfoManager.setId(id);
                }
                userInfoManager.setUserId(bean.id);
                userInfoManager.setMobile(bean.mobile);
                userInfoManager.setUserName(bean.username);
                userInfoManager.setTrueName(bean.truename);
                userInfoManager.setSex(bean.sex);
                userInfoManager.setAvatar(bean.avatar);
                userInfoManager.setRole(bean.role);
                userInfoManager.setIsVip(bean.isVip);
                userInfoManager.setVipEndtime(bean.vipEndtime);
                userInfoManager.setVipDays(bean.vipDays);
                String studentId = bean.studentId;
                if (!TextUtils.isEmpty(studentId)) {
                    userInfoManager.setStudentId(studentId);
                }

                userInfoManager.setStudentState(bean.studentState);
                userInfoManager.setSchoolId(bean.schoolId);
                userInfoManager.setSchoolName(bean.schoolName);
                userInfoManager.setClassId(bean.classId);
                userInfoManager.setClassName(bean.className);
                userInfoManager.setGradeId(bean.gradeId);
                userInfoManager.setGradeName(bean.gradeName);
                userInfoManager.setVersionId(bean.versionId);
                userInfoManager.setPeriod(bean.period);
                userInfoManager.setPeriodName(bean.periodName);

                // This runs only after every field is stored, so the id check sees the new values.
                enterAfterInfoLoad();
            }

        };
        requestUtil.sendRequestUseInfo();
    }

    /**
     * 用户信息加载后的后续处理
     */
    protected void enterAfterInfoLoad() {
        String id = UserInfoManager.getInstance().getId();
        // The id must parse to a positive long. For example, "42" continues, while "0" or "-1" go
        // to login. A non-numeric id makes Long.valueOf throw NumberFormatException.
        if (id != null && !TextUtils.isEmpty(id) && Long.valueOf(id) > 0) {
            enterHomeOrLogin();
        } else {
            logoutAndFinish();
        }
    }

    private void logoutAndFinish() {
        // Opens login through the router, then finishes this screen so that pressing back does not
        // return here.
        ARouterNavigator.getInstance().openLogin();
        finish();
    }

    /**
     * 进入主页面
     */
    private void enterHomeOrLogin() {
        // A non-empty access token goes straight to HomeActivity. Without one, a second user-info
        // request is made through RetrofitRequestManager.
        String token = AppHolder.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            ActivityHelper.startActivityAndFinish(this, HomeActivity.class, null);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("access-token", AppHolder.getInstance().getAccessToken());

            RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(this);
            manager.setSourceObservable(UserApiManager.getInstance().getUserInfo2(headers));
            manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override
                public void onSuccess(UserInfoSettingEntity data) {
                    handleUserInfo(data);
                }

                @Override
                public void onFailure(String type, String message, boolean flag) {
                    // A "401" failure type still opens HomeActivity. Any other failure shows a
                    // network toast and closes this screen without opening another.
                    if ("401".equals(type)) {
                        ActivityHelper.startActivityAndFinish(BaseWelcomeActivity.this, HomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        BaseWelcomeActivity.this.finish();
                    }
                }
            });
            // Called last, after the source observable and the callback are both set.
            manager.subscribe();
        }
    }

    private void handleUserInfo(UserInfoSettingEntity data) {
        // Only schoolId is stored from this response before HomeActivity opens.
        UserInfoManager.getInstance().setSchoolId(data.schoolId);
        if (data.isVip == 1) {
        }
        ActivityHelper.startActivityAndFinish(BaseWelcomeActivity.this, HomeActivity.class, null);
    }
}
