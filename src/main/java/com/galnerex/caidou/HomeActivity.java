package com.galnerex.caidou;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.caidou.ui.HomeActivity2;
import com.ixnevel.corelib.utils.SPUtils;

/**
 * The home screen with its tabs (route of ARouterNavigator.openHome).
 */
@Route(path = "/main/activity_home")
public class HomeActivity extends HomeActivity2 {

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * "FirstRun" is stored true once the guide was passed (as WelcomeActivity reads it).
     */
    @Override
    protected boolean isFirstRun() {
        return !SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }
}
