/*
 * Turns a pull-to-refresh on the record list into XSPracticeRecordActivity.getData. That call
 * starts a refresh load, which hides the paging footer and passes true to loadRecords.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;

final class PracticeRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final XSPracticeRecordActivity activity;

    private PracticeRecordRefreshListener(XSPracticeRecordActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(XSPracticeRecordActivity activity) {
        return new PracticeRecordRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.getData();
    }

}
