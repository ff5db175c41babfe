/*
 * Captures an XSWordActivity plus current and total counts in final fields, so action() later
 * passes exactly those values to XSWordActivity.updateProgress; create(a, 2, 8) always reports 2
 * and 8.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class WordProgressMainAction implements UIThreadUtil.OnMainAction {

    private final XSWordActivity activity;

    private final int current;
    private final int total;

    private WordProgressMainAction(XSWordActivity activity, int current,int total) {
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity, int current, int total) {
        return new WordProgressMainAction(activity,current,total);
    }

    @Override
    public void action() {
        XSWordActivity.updateProgress(activity,current,total);
    }
}
