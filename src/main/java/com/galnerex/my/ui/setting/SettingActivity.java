/*
 * Adjusts the inherited mobile and password items of the setting screen, then applies the default
 * status bar color.
 */
package com.galnerex.my.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.app.UserInfoManager;

@Route(path = "/my/activity_my")
public class SettingActivity extends SettingActivity2 {

    @Override
    protected void initChildViews() {
        // The items change only when the login channel is empty. In that case an empty mobile
        // hides both items, while a null or non-empty mobile shows both.
        if ("".equals(AppHolder.getInstance().getLoginChannel())) {
            String mobile = UserInfoManager.getInstance().getMobile();
            if (mobile != null && TextUtils.isEmpty(mobile)) {
                mobileItem.setVisibility(View.GONE);
                passwordItem.setVisibility(View.GONE);
            } else {
                mobileItem.setVisibility(View.VISIBLE);
                passwordItem.setVisibility(View.VISIBLE);
            }
        }
        StatusBarUtil.setDefaultColor(this);
    }
}
