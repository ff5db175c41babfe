/*
 * Turns a SwipeRefreshLayout pull-to-refresh into a call to ChooseTextBookActivity.onRefreshPulled
 * with the activity captured at creation. The constructor is private, so instances come only from
 * create.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class ChooseTextBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ChooseTextBookActivity activity;

    private ChooseTextBookRefreshListener(ChooseTextBookActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ChooseTextBookActivity activity) {
        return new ChooseTextBookRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        ChooseTextBookActivity.onRefreshPulled(activity);
    }

}
