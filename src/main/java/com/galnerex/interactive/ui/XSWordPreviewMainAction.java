/*
 * UIThreadUtil.OnMainAction that runs the static XSWordPreviewActivity.runMainAction on the
 * activity captured by create(); it holds no state beyond that reference.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSWordPreviewMainAction implements UIThreadUtil.OnMainAction {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewMainAction(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
        return new XSWordPreviewMainAction(activity);
    }

    @Override
    public void action() {
        XSWordPreviewActivity.runMainAction(activity);
    }
}
