/*
 * UIThreadUtil.OnMainAction whose action() calls the static XSWordActivity.runMainAction on the
 * activity captured by create(), keeping no other state.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSWordMainAction implements UIThreadUtil.OnMainAction {
    private final XSWordActivity activity;

    private XSWordMainAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
        return new XSWordMainAction(activity);
    }

    @Override
    public void action() {
        XSWordActivity.runMainAction(activity);
    }
}
