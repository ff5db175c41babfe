/*
 * Shows the homework web page inside the shared H5 fragment, adding a homework title, an optional
 * status-bar wrapper and a check that user info exists before loading. The factory methods store
 * the URL and flags in the arguments bundle, which onCreateView and resolveLoadUrl read back
 * later. Both setupViews and refreshView run ensureUserInfo, whose callback picks the URL and then
 * either shows the no-network state or starts loading through initData. A successful MODIFY_CLASS
 * response copies class and school data into UserInfoManager and posts event 20000100, and
 * onEventHandler answers that same code by calling initHomeUI.
 */
package com.ixnevel.mhomework.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.statusbar.StatusBarWrapper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.h5.ui.H5Fragment;
import com.ixnevel.h5.url.H5PathUtils;
import com.ixnevel.mockexam.R;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

/**
 * 作业Typefragment
 */

public class HomeworkH5Fragment extends H5Fragment {

    /**
     * 获取Fragment实例
     *
     * @param url                    链接
     * @param useInnerToolbar        是否使用内部标题栏
     * @param displayHomeAsUpEnabled 是否支持返回
     * @return 片段实例
     */
    public static HomeworkH5Fragment newInstance3(String url, boolean useInnerToolbar,
                                                  boolean displayHomeAsUpEnabled) {
        // Always passes hideStatus as true, so views from this factory are returned without the
        // StatusBarWrapper wrapper.
        return newInstance2(url, true, useInnerToolbar, displayHomeAsUpEnabled);
    }

    /**
     * The bundle keys must match the ones read later: "LOADURL" and "isDisplayHomeAsUpEnabled" in
     * resolveLoadUrl and "hide_status" in onCreateView. "use_inner_toolbar" is only written in
     * this class.
     */
    public static HomeworkH5Fragment newInstance2(String url, boolean hideStatus,
                                                  boolean useInnerToolbar, boolean displayHomeAsUpEnabled) {
        HomeworkH5Fragment fragment = new HomeworkH5Fragment();
        Bundle args = new Bundle();
        args.putString("LOADURL", url);
        args.putBoolean("hide_status", hideStatus);
        args.putBoolean("use_inner_toolbar", useInnerToolbar);
        args.putBoolean("isDisplayHomeAsUpEnabled", displayHomeAsUpEnabled);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Puts the homework title on the toolbar of the no-network layout inside the inflated
        // view; this step is skipped when the parent returns no view.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            SToolBar sToolBar = (SToolBar) contentView.findViewById(R.id.id_h5_tool_bar_no_net);
            sToolBar.setCenterTxt(R.string.txt_tool_bar_title_home_work);
        }
        Bundle bundle = getArguments();
        // The raw view is returned only when hide_status is true. Missing arguments count as
        // false, so the view is then wrapped by StatusBarWrapper.
        if (bundle != null && bundle.getBoolean("hide_status")) {
            return contentView;
        }
        return StatusBarWrapper.wrap(getContext(), contentView);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Called when a fragment is first attached to its context. {@link #onCreate(Bundle)} will be
     * called after this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Records the homework screen analytics label on every attach, before onCreate runs.
        AnalyticsEventAgent.getInstance().ScreenLabelHomeWork();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        sToolBar.setCenterTxt(R.string.txt_tool_bar_title_home_work);
        // Each setup, and each later refresh, goes through the user-info check, so the URL is
        // worked out again before any load.
        ensureUserInfo();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        ensureUserInfo();
    }

    /**
     * Does nothing while mActivity is null. The callback first calls resolveLoadUrl for every
     * code, so mLoadurl is updated even for codes other than -1 and 0, which leave the views
     * untouched.
     */
    private void ensureUserInfo() {
        if (mActivity != null) {
            AppConfigHelper.instance()
                    .makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                        @Override
                        public void onComplete(int code) {
                            resolveLoadUrl();
                            switch (code) {
                                case -1:
                                    // Code -1 while offline hides the progress view, shows the
                                    // no-network UI and stops there. Code -1 while online falls
                                    // through to the loading branch.
                                    if (AppHolder.getInstance().isOffline()) {
                                        mProgressView.setVisibility(View.GONE);
                                        operationUINoNet();
                                        break;
                                    }
                                    // otherwise load the page as in case 0
                                case 0:
                                    // Hides the no-network view and shows progress before initData
                                    // starts loading mLoadurl.
                                    mNoNetworkView.setVisibility(View.GONE);
                                    mProgressView.setVisibility(View.VISIBLE);
                                    resolveLoadUrl();
                                    initData();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object responseObj) {
        super.onSuccessful(requestTypeEnum, responseObj);
        // Only MODIFY_CLASS responses that carry a UserInfoData are handled here; all other
        // responses go only to the parent.
        if (requestTypeEnum.equals(RequestTypeEnum.MODIFY_CLASS) &&
              responseObj instanceof UserInfoData) {
            UserInfoData userInfoData = (UserInfoData) responseObj;
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            userInfoManager.setClassId(userInfoData.getClass_id());
            userInfoManager.setClassName(userInfoData.getClass_name());
            userInfoManager.setSchoolId(userInfoData.getSchool_id());
            userInfoManager.setSchoolName(userInfoData.getSchool_name());
            EventBusManager.getInstance()
                      .post(new EventBusManager.MessageEvent(20000100));
        }
    }

    /**
     * paramUrl is reset to empty on every call. A non-empty LOADURL argument wins. Otherwise, when
     * a token exists, the homework URL is built with 1 if isDisplayHomeAsUpEnabled is true and 0
     * if not. With no URL and no token, mLoadurl keeps its previous value. Example: LOADURL ""
     * with the flag true and a token set gives buildHomeworkUrl(1).
     */
    private void resolveLoadUrl() {
        paramUrl = "";
        boolean displayHomeAsUpEnabled = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            displayHomeAsUpEnabled = bundle.getBoolean("isDisplayHomeAsUpEnabled");
            paramUrl = bundle.getString("LOADURL", "");
        }
        if (!TextUtils.isEmpty(paramUrl)) {
            mLoadurl = paramUrl;
        } else if (!TextUtils.isEmpty(AppHolder.getInstance().getToken())) {
            mLoadurl = H5PathUtils.buildHomeworkUrl(displayHomeAsUpEnabled ? 1 : 0);
        }
    }

    /**
     * 事件处理中心
     *
     * @param messageEvent 事件实例
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // Only event 20000100, the code posted after a class change, rebuilds the home UI; every
        // other event is left to the parent.
        switch (messageEvent.eventType) {
            case 20000100:
                initHomeUI();
                break;
            default:
                break;
        }
    }
}
