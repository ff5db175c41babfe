/*
 * Abstract home screen that hosts the bottom tabs, each backed by a fragment, and reacts to events
 * from the app-wide event bus. On a fresh start, onCreate builds the tabs and may redirect to name
 * setup or stop for first-run handling. After recreation, onRestoreInstanceState rebuilds the tabs
 * at the saved position instead. onCreate then checks for updates, logs VIP state and shows the
 * VIP dialog using a once-per-day visit record. Tab clicks go through TabClickListener, which
 * writes currentPosition back. Logout callbacks stored in AppHolder show the token-timeout dialog
 * while this screen is on top.
 */
package com.galnerex.caidou.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.statusbar.StatusBarUtils;
import com.example.ui.widget.dialog.DialogHelper;
import com.example.ui.widget.tabview.TabInfo;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.caidou.dialog.TabRedDotController;
import com.galnerex.caidou.user.UserApiManager;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.PrefsStore;
import com.galnerex.data.app.UserInfoManager;
import com.galnerex.data.callback.NavigationCallback;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.practive.ui.PracticeFragment;
import com.galnerex.task.ui.TaskFragment;
import com.galnerex.youxue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomeActivity2 extends BaseActivity implements EventBusManager.SubscriberListener {

    public static boolean homeReady;
    /**
     * Set after a successful exchange; the next onResume shows the VIP dialog.
     */
    public static boolean exchangeSuccess = false;
    public TabView tabView;
    /**
     * Index of the selected tab. It is saved under "position" and restored before initTabs, so the
     * rebuilt tab view starts on it.
     */
    protected int currentPosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    protected long lastBackPressTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        // Registered here and unregistered in onDestroy, so onEventHandler receives posted events
        // for the activity's lifetime.
        EventBusManager.getInstance().register(this);

        tabView = (TabView) findViewById(R.id.tabView);
        // These steps run only on a fresh start. After recreation, the name check and the
        // first-run check are skipped, and initTabs runs from onRestoreInstanceState.
        if (savedInstanceState == null) {
            initTabs();
            // A user with no stored real name is sent to SettingNameActivity, tagged with its
            // origin. Returning here skips the update check, the VIP logging and dialog, and the
            // callback swap below.
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getTrueName())) {
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity", "AppHomeActivity");
                ActivityHelper.startActivity(this, SettingNameActivity.class, bundle);
                return;
            }

            // Subclass hook. Returning true ends onCreate before the update check and the dialogs.
            if (isFirstRun()) return;

        }
        // The update check runs only when write-storage permission is already granted. Otherwise
        // it is skipped for this creation.
        if (ContextCompat.checkSelfPermission(HomeActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            UpdateAppManager.instance(this).checkNewVersion(this, AppHolder.getInstance().getSessionKey());
        }

        UploadESLogUtil.uploadForVip("AppHomeActivity_user.vip", UserInfoManager.getInstance().getIsVip());
        // True only on the user's first visit today, according to markTodayVisited. The result is
        // passed to the VIP dialog as showContent.
        boolean showContent = markTodayVisited();
        DialogHelper.showVipDialog(this, showContent);
        // Replaces the HomeLogoutCallback that initTabs stored with a HomeUpdateCallback; both
        // show the token-timeout dialog only while this screen is on top.
        AppHolder.getInstance().setLogoutCallback(HomeUpdateCallback.create(this));
    }

    @Override
    protected String[] getNeedPermissions() {
        // Permissions reported to BaseActivity through this override. Only WRITE_EXTERNAL_STORAGE
        // is also checked here, to gate the update check.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
        };
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * Called on a fresh start and again on restore. It sets the status bar, writes the base URL,
     * config version and logout callback into AppHolder, then builds the tab list and wires tab
     * clicks.
     */
    public void initTabs() {
        StatusBarUtils.setLightMode(getWindow(), true);
        // If the light status bar cannot be applied, tinting is switched off globally through
        // StatusBarUtil.tintEnabled.
        if (!StatusBarUtil.setLightMode(this, true)) {
            StatusBarUtil.tintEnabled = false;
        }
        AppHolder.getInstance().setBaseUrl(AppConstants.releaseBaseUrl);
        AppHolder.getInstance().setConfigVersion(AppConstants.configVersion);
        AppHolder.getInstance().setLogoutCallback(HomeLogoutCallback.create(this));

        List<TabInfo> list = new ArrayList<>();

        // The task tab is optional, which shifts every index. With it the tabs run task, practice,
        // exam, dubbing, me (0 to 4); without it, practice is 0 and me is 3.
        if (AppHolder.getInstance().isTaskTabVisible()) {
            TaskFragment taskFragment = TaskFragment.newInstance();
            TabInfo taboonline = new TabInfo(R.drawable.ic_skin_tab_homework, zty.composeaudio.R.color.colorPrimary, zty.composeaudio.R.color.color_c1c1c1,
                    AppHolder.getInstance().getTaskTabTitle(), taskFragment);
            list.add(taboonline);
        }

        PracticeFragment practiceFragment = PracticeFragment.newInstance();
        MockExamFragment examFragment = MockExamFragment.newInstance();
        DubbingFragment videoClassFragment = DubbingFragment.newInstance();
        MeFragment mineFragment = MeFragment.newInstance();
        TabInfo taboffline = new TabInfo(R.drawable.ic_skin_tab_exercise, zty.composeaudio.R.color.colorPrimary, zty.composeaudio.R.color.color_c1c1c1, "练习", practiceFragment);
        TabInfo taboffline2 = new TabInfo(R.drawable.ic_tab_exam, zty.composeaudio.R.color.colorPrimary, zty.composeaudio.R.color.color_c1c1c1, "模考", examFragment);
        TabInfo tabvidioclass = new TabInfo(R.drawable.ic_skin_tab_video, zty.composeaudio.R.color.colorPrimary, zty.composeaudio.R.color.color_c1c1c1, "配音", videoClassFragment);
        TabInfo tabmine = new TabInfo(R.drawable.ic_skin_tab_me, zty.composeaudio.R.color.colorPrimary, zty.composeaudio.R.color.color_c1c1c1, "我的", mineFragment);
        list.add(taboffline);
        list.add(taboffline2);
        list.add(tabvidioclass);
        list.add(tabmine);

        tabView.setTabViewDefaultPosition(currentPosition);
        tabView.setTabs(list, getSupportFragmentManager());

        XSSpUtil singleInstance = XSSpUtil.getSingleInstance();
        // OperationTransActivity stores this flag as true when it is destroyed.
        final boolean redDot = singleInstance.getBoolean("red_dot");
        tabView.setRedDot(redDot);

        // The last index always belongs to the "me" tab: 4 with the task tab, 3 without.
        // TabClickListener uses it to choose the status bar mode and to post event 2.
        final int tabPosition = list.size() - 1;
        TabRedDotController controller = new TabRedDotController(tabView);

        tabView.setOnTabChildClickListener(TabClickListener.create(this, tabPosition, controller));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exchangeSuccess) {
            exchangeSuccess = false;
            ActivityHelper.showInfoDialog(this, "恭喜您兑换成功", "您已拥有" + AppConstants.appName + "30天VIP会员权限", "VIP会员截止日期: " + UserInfoManager.getInstance().getVipEndtime());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selected tab so that onRestoreInstanceState can rebuild the tabs at it.
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Must come before initTabs, which reads currentPosition as the default tab.
        currentPosition = savedInstanceState.getInt("position");
        initTabs();
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean handled;
        // 捕捉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here and never passed to super, so leaving goes
            // through the double-press rule in handleBackPress.
            handleBackPress();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void handleBackPress() {
        // A press more than 2000 ms after the last toast shows the toast again and records its
        // time. For example, presses at 10000 and 11500 ms finish the activity, while presses at
        // 10000 and 12500 ms show the toast twice. A gap of exactly 2000 ms also finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Implemented by subclasses. Returning true ends onCreate right after tab setup.
     */
    protected abstract boolean isFirstRun();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // For the two URL cases, event.data must be a String. Event types not listed are ignored.
        switch (event.eventType) {
            /**
             * 考试详情 h5页面
             */
            case 50103:
                Bundle bundle = new Bundle();
                String url = H5PathUtils.buildExamDetailsUrl((String) event.data);
                bundle.putString("URL", url);
                ActivityHelper.startActivity(this, BrowserActivity.class, bundle);
                break;
            // An empty or null type opens the VIP center through the router. Any other value is
            // turned into a path URL and opened in BrowserActivity.
            case 50104:
                String type = (String) event.data;
                if (TextUtils.isEmpty(type)) {
                    ARouterNavigator.getInstance().openVipCenter(this, new NavigationCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            // When the VIP center route cannot be found, whichever callback
                            // AppHolder currently holds is run, if there is one.
                            super.onLost(postcard);
                            if (AppHolder.getInstance().getLogoutCallback() != null) {
                                AppHolder.getInstance().getLogoutCallback().run();
                            }
                        }
                    });
                } else {
                    Bundle bundle1 = new Bundle();
                    String urlVip = H5PathUtils.buildPathUrl(type);
                    bundle1.putString("URL", urlVip);
                    ActivityHelper.startActivity(this, BrowserActivity.class, bundle1);
                }
                break;
            case 50107:
                requestUserInfo();
                break;
            case 50113:
                Log.e("AppHomeActivity", "跳转到作业fragment");
                // Index 0 is the task tab only when that tab is visible; otherwise it is the
                // practice tab.
                currentPosition = 0;
                tabView.setCurrentTab(currentPosition);
                break;
        }
    }


    /**
     * Sends the access token as the "access-token" parameter and subscribes to the user-info
     * request built by UserApiManager.
     */
    public void requestUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppHolder.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(UserApiManager.getInstance().getUserInfo2(map));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean isNullData) {
            }
        });
        manager.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
    }

    /**
     * PrefsStore keeps a JSON object that maps each user id to the last date string recorded for
     * it. The method returns true, and writes today's date, when the current user's entry is
     * missing or differs from today. For example, if id 42 holds an earlier date, the call returns
     * true and stores today. A second call on the same day finds the match and returns false
     * without writing.
     */
    private boolean markTodayVisited() {
        // Defaults to true, so an empty store, or a user with no entry, counts as a new visit
        // today.
        boolean record = true;
        String id = UserInfoManager.getInstance().getId();
        String todayData = TimeUtil.getTodayData();

        try {
            JSONObject jsonObject;
            String visitRecords = PrefsStore.getInstance(this).getVisitRecords();
            if (TextUtils.isEmpty(visitRecords)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(visitRecords);
            }

            // Every entry is scanned and logged, but only the key equal to the current id can
            // change record.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String date = jsonObject.getString(key);
                if (TextUtils.equals(id, key)) {
                    if (!TextUtils.equals(todayData, date)) {
                        record = true;
                    } else {
                        record = false;
                    }
                }
                LogUtils.warn("userId: " + key + ", data: " + date);
            }

            if (record) {
                jsonObject.put(id, todayData);
                String s = jsonObject.toString();
                PrefsStore.getInstance(this).saveVisitRecords(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
