/*
 * Shows the email recovery screen. It inflates its layout and adds a title bar with back and close
 * actions. It asks for no permissions and gives no view for skinning.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.login.R;

/**
 * 邮箱找回密码
 */
@Route(path = "/login/activity_find_by_email")
public class FindByEmailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_by_email);
        initTitleBar();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    private void initTitleBar(){
        TitleBarHelper.showTitleWithBackAndClose(this,"");
    }

    @Override
    protected String[] getNeedPermissions() {
        // An empty array, so no permissions are listed for this screen.
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
