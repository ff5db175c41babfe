/*
 * Screen registered with ARouter at "/main/activity_operation". The close button finishes it. The
 * detail button first posts event 50110 on the event bus and then finishes. The back key is
 * ignored. When destroyed, the screen stores the "red_dot" flag as true, which initTabs and
 * TabRedDotController read at home-screen setup to decide the tab red dot.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.statusbar.StatusBarUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.youxue.R;

@Route(path = "/main/activity_operation")
public class OperationTransActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_operation);
        StatusBarUtils.setLightMode(getWindow(), true);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.id_operation_close).setOnClickListener(listener);
        findViewById(R.id.id_operation_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50110));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Written on every destroy, whichever button closed the screen, so a single visit is
        // enough to set the flag.
        XSSpUtil.getSingleInstance().putBoolean("red_dot", true);
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }
}
