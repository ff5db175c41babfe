/*
 * Shows the activity_feed_back3 layout with no logic of its own; isStateColor returns false and
 * initSkinView supplies no view to the base class.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.galnerex.my.R;
import com.ixnevel.corelib.core.base.BaseActivity;

public class FeedBack3Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back3);
    }
    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
