/*
 * Captures an activity, a JSON payload, a message and its list position so that
 * RolePlayActivity.applyAnswer can run later as a UIThreadUtil main-thread action. Instances are
 * built only through create, and action passes all four values on unchanged. The action keeps
 * strong references to them for as long as the action object itself is held.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.roleplay.RolePlayMessage;

import org.json.JSONObject;

final class RolePlayAnswerMainAction implements UIThreadUtil.OnMainAction{
    private final RolePlayActivity activity;
    private final JSONObject data;
    private final RolePlayMessage item;
    private final int position;

    private RolePlayAnswerMainAction(RolePlayActivity activity, JSONObject data, RolePlayMessage item, int position){
        this.activity = activity;
        this.data = data;
        this.item = item;
        this.position = position;
    }

    public static UIThreadUtil.OnMainAction create(RolePlayActivity activity, JSONObject data, RolePlayMessage item, int position) {
        return new RolePlayAnswerMainAction(activity, data, item, position);
    }

    @Override
    public void action() {
        RolePlayActivity.applyAnswer(activity, data, item, position);
    }
}
