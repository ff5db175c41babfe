/*
 * Keeps SettingActivity2's behaviour but makes its initChildViews hook do nothing.
 */
package com.galnerex.caidou.ui.me.setting;

import com.galnerex.my.ui.setting.SettingActivity2;

public class SettingActivity extends SettingActivity2 {

    @Override
    protected void initChildViews() {

    }
}
