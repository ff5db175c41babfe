/*
 * A UIThreadUtil.OnMainAction that captures an XSTextActivity with a current and total count at
 * creation; because the fields are final, action() reports exactly those values to
 * XSTextActivity.updateProgress, e.g. create(a, 3, 10) always passes 3 and 10.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextProgressMainAction implements UIThreadUtil.OnMainAction {

    private final XSTextActivity activity;

    private final int current;
    private final int total;

    private TextProgressMainAction(XSTextActivity activity, int current,int total) {
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(XSTextActivity activity, int current, int total) {
        return new TextProgressMainAction(activity,current,total);
    }

    @Override
    public void action() {
        XSTextActivity.updateProgress(activity,current,total);
    }
}
