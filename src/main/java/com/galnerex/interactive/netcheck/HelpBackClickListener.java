/*
 * Left toolbar button listener that closes the given NetHelpActivity. Instances come only from
 * create, because the constructor is private.
 */
package com.galnerex.interactive.netcheck;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class HelpBackClickListener implements SToolBar.LeftClickListener {
    private final NetHelpActivity  activity;

    private HelpBackClickListener(NetHelpActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(NetHelpActivity activity) {
        return new HelpBackClickListener(activity);
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
