/*
 * Title-only screen, reached through its router path, whose single button starts a new-version
 * check for the current channel through UpdateAppManager. It asks for no permissions, so the two
 * permission callbacks have nothing to do.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.data.app.AppHolder;
import com.galnerex.my.R;

@Route(path = "/my/activity_update_warning") public class UpadteWarningActivity
        extends BaseActivity {
    private TextView tv_update_name;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upadte_warning);
        // Despite its name, this is the button that starts the update check.
        tv_update_name= (TextView) findViewById(R.id.bt_opdate);
        setupTitleBar();
        tv_update_name.setOnClickListener(view -> UpdateAppManager.instance(this)
                .checkNewVersionFromActivity(this, AppHolder.getInstance().getChannelId()));
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    private void setupTitleBar() {
        String title = "更新版本";
        TitleBarHelper.showTitleOnly(this, title);
    }

    @Override protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override protected void permissionGrantedSuccess() {

    }

    @Override protected void permissionGrantedFail() {

    }

    @Override protected View initSkinView() {
        // The update button is handed to the base class as the skin view.
        return tv_update_name;
    }
}
