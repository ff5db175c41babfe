/*
 * Wraps an InteractiveActivity as a UIThreadUtil.OnMainAction whose action() calls the static
 * InteractiveActivity.runMainAction with that activity; the work itself lives in the activity.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class InteractiveMainAction implements UIThreadUtil.OnMainAction {
    private final InteractiveActivity activity;

    private InteractiveMainAction(InteractiveActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(InteractiveActivity activity) {
        return new InteractiveMainAction(activity);
    }

    @Override
    public void action() {
        InteractiveActivity.runMainAction(activity);
    }
}
