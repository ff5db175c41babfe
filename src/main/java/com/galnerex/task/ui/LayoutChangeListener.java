/*
 * Layout-change listener bound to one TaskFragment. Each layout pass of the watched view is
 * forwarded unchanged to TaskFragment.access$3500, along with the host, the view and both sets of
 * bounds.
 */
package com.galnerex.task.ui;

import android.view.View;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final TaskFragment host;

    private LayoutChangeListener(TaskFragment host) {
        this.host = host;
    }

    public static View.OnLayoutChangeListener create(TaskFragment host) {
        return new LayoutChangeListener(host);
    }


    @Override
    public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int
            oldR, int oldB) {
        TaskFragment.access$3500(host, view, l, t, r, b, oldL, oldT, oldR, oldB);
    }
}
