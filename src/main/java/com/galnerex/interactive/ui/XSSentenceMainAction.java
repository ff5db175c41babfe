/*
 * Defers work to the static XSSentenceActivity.runMainAction: action() calls it with the activity
 * captured by create() and holds no other state.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceMainAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;

    private XSSentenceMainAction(XSSentenceActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity) {
        return new XSSentenceMainAction(activity);
    }

    @Override
    public void action() {
        XSSentenceActivity.runMainAction(activity);
    }
}
