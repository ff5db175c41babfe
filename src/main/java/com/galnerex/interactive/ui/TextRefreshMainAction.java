/*
 * A UIThreadUtil.OnMainAction holding one XSTextActivity; its action() calls
 * XSTextActivity.refreshData with that activity, and create() returns a new instance each call.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextRefreshMainAction implements UIThreadUtil.OnMainAction {

    private final XSTextActivity activity;

    private TextRefreshMainAction(XSTextActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity) {
        return new TextRefreshMainAction(activity);
    }

    @Override
    public void action() {
        XSTextActivity.refreshData(activity);
    }
}
