package com.galnerex.caidou.ui;

import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.ui.guide.BaseWelcomeActivity;

public class WelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected boolean isGuidePassed() {
        // "FirstRun" is stored true once the guide was passed. A missing key counts as false, so
        // the guide shows.
        return SPUtils.getInstance(this).getBoolean("FirstRun", false);
    }
}
