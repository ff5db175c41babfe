package com.galnerex.caidou.ui.develop;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galnerex.youxue.R;

/**
 * Base of the developer screens: the toolbar at the top of each screen's layout.
 */
public abstract class BaseDevelopActivity extends AppCompatActivity {

    /**
     * menuRes 0 shows no menu; with back the navigation icon closes the screen.
     */
    protected Toolbar initToolbar(int menuRes, boolean back) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
        if (back) {
            toolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return toolbar;
    }
}
