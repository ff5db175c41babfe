/*
 * Implements the toolbar's left-click callback by finishing the captured WebUserNeedKnowActivity,
 * whichever view reports the click.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

/**
 * Handles the toolbar's left-side click by finishing the captured activity.
 */
final class WebUserNeedKnowClickListener implements SToolBar.LeftClickListener {

    private final WebUserNeedKnowActivity activity;

    private WebUserNeedKnowClickListener(WebUserNeedKnowActivity activity) {
        this.activity = activity;
    }

    public static SToolBar.LeftClickListener create(WebUserNeedKnowActivity activity) {
        return new WebUserNeedKnowClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // finish closes the activity this listener was created for, even if it is attached to a
        // toolbar in another screen.
        activity.finish();
    }
}
