/*
 * A UIThreadUtil.OnMainAction bound to one XSWordActivity; when action() runs it calls
 * XSWordActivity.refreshData with that activity.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class WordRefreshMainAction implements UIThreadUtil.OnMainAction {

    private final XSWordActivity activity;

    private WordRefreshMainAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
        return new WordRefreshMainAction(activity);
    }

    @Override
    public void action() {
        XSWordActivity.refreshData(activity);
    }
}
