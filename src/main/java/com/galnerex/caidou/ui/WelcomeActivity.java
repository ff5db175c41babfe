package com.galnerex.caidou.ui;

import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.ui.guide.BaseWelcomeActivity;

public class WelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected boolean isGuideNeeded() {
        // The guide shows only when "FirstRun" is stored true. A missing key counts as false.
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }
}
