/*
 * UIThreadUtil.OnMainAction that carries two int values fixed at creation; when action() runs, it
 * passes them with the captured activity to the static XSSentenceActivity.runIndexedMainAction.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class XSSentenceIndexedMainAction implements UIThreadUtil.OnMainAction {
    private final XSSentenceActivity activity;
    /**
     * The two ints are primitive copies taken at creation, so later changes to the caller's
     * variables do not reach the action.
     */
    private final int first;
    private final int second;

    private XSSentenceIndexedMainAction(XSSentenceActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public static UIThreadUtil.OnMainAction create(XSSentenceActivity activity, int first, int second) {
        return new XSSentenceIndexedMainAction(activity, first, second);
    }

    @Override
    public void action() {
        XSSentenceActivity.runIndexedMainAction(activity, first, second);
    }
}
