/*
 * UIThreadUtil.OnMainAction whose action() runs the static XSSentenceActivity.runDelayedAction on
 * the activity captured by create(); when it runs depends on how the caller hands it to
 * UIThreadUtil.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceDelayedAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;

    private XSSentenceDelayedAction(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity) {
        return new XSSentenceDelayedAction(activity);
    }

    @Override
    public void action() {
        XSSentenceActivity.runDelayedAction(activity);
    }
}
