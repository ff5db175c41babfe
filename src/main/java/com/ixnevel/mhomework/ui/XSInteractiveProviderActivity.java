/*
 * Hosts HomeworkH5Fragment for the URL passed in the "URL" extra and is reached through the route
 * path below. The toolbar's right button goes back, but the toolbar is hidden at once. When the
 * extra is missing or empty, a toast is shown and no fragment is added, so the screen stays empty.
 */
package com.ixnevel.mhomework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;

@Route(path = "/home_work/activity_homework_provider")
public class XSInteractiveProviderActivity extends BaseActivity {
    private String loadUrl;
    private SToolBar toolBar;

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_interactive_provider);
        toolBar = (SToolBar) fIb(R.id.id_interactive_provider_tool_bar);
        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar is hidden after its listener is set, so the back click only matters if the
        // toolbar is shown again later.
        toolBar.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            loadUrl = intent.getStringExtra("URL");
        }
        if (!TextUtils.isEmpty(loadUrl)) {
            HomeworkH5Fragment homeworkH5Fragment =
                HomeworkH5Fragment.newInstance3(loadUrl, true, true);
            getSupportFragmentManager().beginTransaction().add(R.id.id_interactive_provider_content,
                homeworkH5Fragment).commit();
        } else {
            ToastUtils.showCenterToast("IllegalArgument :url empty!");
        }
    }
}
