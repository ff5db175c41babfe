/*
 * Login screen registered with ARouter at "/login/activity_login". Its behavior comes from
 * BaseLoginActivity, since onCreate only calls super.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.login.ui.signin.BaseLoginActivity;

@Route(path = "/login/activity_login")
public class LoginActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
