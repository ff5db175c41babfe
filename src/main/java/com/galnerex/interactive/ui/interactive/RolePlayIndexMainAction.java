/*
 * Wraps a later call to RolePlayActivity.applyIndex as a UIThreadUtil main-thread action, holding
 * the activity and position it was given. Instances are built only through create, and the
 * position is passed on unchanged when action runs.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class RolePlayIndexMainAction implements UIThreadUtil.OnMainAction{
    private final RolePlayActivity activity;
    private final int position;

    private RolePlayIndexMainAction(RolePlayActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, int position) {
        return new RolePlayIndexMainAction(activity, position);
    }

    @Override
    public void action() {
        RolePlayActivity.applyIndex(activity, position);
    }
}
