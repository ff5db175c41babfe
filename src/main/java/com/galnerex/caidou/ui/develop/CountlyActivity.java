/*
 * Developer test screen with a toolbar and one test button, opened from DevelopActivity through
 * the static start helper. The button's click handler is defined inline in onCreate.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.galnerex.youxue.R;

import java.util.TreeMap;

public class CountlyActivity extends BaseDevelopActivity {

    private Toolbar toolbar2;
    private Button addEventButton;

    /**
     * Opens this screen with an explicit Intent that carries no extras, so onCreate reads nothing
     * from the Intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CountlyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_countly);
        // Passes 0 as the first argument where CustomToolbarActivity passes a menu resource. The
        // returned Toolbar is kept so its title can be set on the next line.
        toolbar2 = initToolbar(0, true);
        toolbar2.setTitle("Counlty");

        addEventButton = (Button) findViewById(R.id.test_add_event);
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅创建空的事件参数，未做上报
                new TreeMap<>();
            }
        });
    }
}
