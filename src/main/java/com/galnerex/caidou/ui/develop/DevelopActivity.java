/*
 * Developer hub screen that opens the other test screens. onCreate inflates activity_develop,
 * looks up eight buttons by id and then calls bindClickListeners, which gives each button a
 * listener that opens one test screen. Seven listeners call the target Activity's static start
 * helper with this activity. The tp_info listener instead opens BrowserActivity with a Bundle
 * through ActivityHelper. The lookups must run before bindClickListeners, because each listener is
 * set on the stored field.
 */
package com.galnerex.caidou.ui.develop;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.url.H5PathUtils;
import com.galnerex.caidou.dialog.ActivityHelper;
import com.galnerex.youxue.R;

public class DevelopActivity extends BaseDevelopActivity {

    private Toolbar toolbar4;
    private Button switchInfoUrlButton;
    private Button downloadButton;
    private Button skinPeelerButton;
    private Button mockViewButton;
    private Button tpViewButton;
    private Button tpInfoButton;
    private Button countlyButton;
    private Button customToolbarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        toolbar4 = initToolbar(0, true);
        toolbar4.setTitle("Developer");
        switchInfoUrlButton = (Button) findViewById(R.id.switch_info_url);
        downloadButton = (Button) findViewById(R.id.download);
        skinPeelerButton = (Button) findViewById(R.id.skin_peeler);
        mockViewButton = (Button) findViewById(R.id.mock_view);
        tpViewButton = (Button) findViewById(R.id.tp_view);
        tpInfoButton = (Button) findViewById(R.id.tp_info);
        countlyButton = (Button) findViewById(R.id.enter_countly);
        customToolbarButton = (Button) findViewById(R.id.custom_toolbar);
        // This must follow the findViewById calls. A field left null, for example because its id
        // is missing from the layout, would throw a NullPointerException when its listener is set.
        bindClickListeners();
    }

    private void bindClickListeners() {
        switchInfoUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchInfoUrlActivity.start(DevelopActivity.this);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestDownLoadActivity.start(DevelopActivity.this);
            }
        });
        skinPeelerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkinPeelerActivity.start(DevelopActivity.this);
            }
        });
        mockViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockViewActivity.start(DevelopActivity.this);
            }
        });
        tpViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TPActivity.start(DevelopActivity.this);
            }
        });
        tpInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this listener passes data to its target. ActivityHelper receives the target
                // class and this Bundle rather than an Intent built here.
                Bundle bundle = new Bundle();
                // The browser reads its address under the "URL" key, built by H5PathUtils from the
                // given key.
                bundle.putString("URL", H5PathUtils.buildPathUrl("53516"));
                ActivityHelper.startActivity(DevelopActivity.this, BrowserActivity.class, bundle);
            }
        });
        countlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountlyActivity.start(DevelopActivity.this);
            }
        });
        customToolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomToolbarActivity.start(DevelopActivity.this);
            }
        });

    }

    /**
     * Opens the same screen as the switch_info_url listener. The View argument is not read.
     */
    void handleClick1(View view) {
        SwitchInfoUrlActivity.start(this);
    }

    /**
     * Opens the same screen as the download button's listener. The View argument is not read.
     */
    void handleClick2(View view) {
        TestDownLoadActivity.start(this);
    }

    /**
     * Opens the same screen as the skin_peeler button's listener. The View argument is not read.
     */
    void handleClick3(View view) {
        SkinPeelerActivity.start(this);
    }

    /**
     * Opens TPActivity, the same screen as the tp_view button's listener. The View argument is not
     * read.
     */
    void handleClick4(View view) {
        TPActivity.start(this);
    }
}
