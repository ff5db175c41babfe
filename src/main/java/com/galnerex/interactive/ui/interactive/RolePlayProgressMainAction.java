package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Calls RolePlayActivity.applyProgress with the progress and total values fixed when the action
 * was created.
 */
final class RolePlayProgressMainAction implements UIThreadUtil.OnMainAction{
    private final RolePlayActivity activity;
    private final int progress;
    private final int total;

    private RolePlayProgressMainAction(RolePlayActivity activity, int progress, int total){
        this.activity = activity;
        this.progress = progress;
        this.total = total;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int progress, int total) {
        return new RolePlayProgressMainAction(activity, progress, total);
    }

    @Override
    public void action() {
        RolePlayActivity.applyProgress(activity, progress, total);
    }
}
