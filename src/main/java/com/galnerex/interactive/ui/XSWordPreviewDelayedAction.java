/*
 * UIThreadUtil.OnMainAction whose action() calls the static XSWordPreviewActivity.showTipDialog
 * for the activity captured by create(), so that step can be handed to UIThreadUtil as an action.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSWordPreviewDelayedAction implements UIThreadUtil.OnMainAction {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewDelayedAction(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
        return new XSWordPreviewDelayedAction(activity);
    }

    @Override
    public void action() {
        XSWordPreviewActivity.showTipDialog(activity);
    }
}
