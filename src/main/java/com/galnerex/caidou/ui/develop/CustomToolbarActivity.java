/*
 * Developer screen that shows a toolbar built from its own menu resource, with the title set in
 * code after the toolbar exists. DevelopActivity opens it through start.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galnerex.youxue.R;

public class CustomToolbarActivity extends BaseDevelopActivity {

    private Toolbar toolbar3;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomToolbarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_custom_toolbar);
        // Unlike the other developer screens, this one hands initToolbar a menu resource instead
        // of 0.
        toolbar3 = initToolbar(R.menu.menu_develop_custom_toolbar, true);
        //动态设置
        toolbar3.setTitle("自定义Toolbar");
    }
}
