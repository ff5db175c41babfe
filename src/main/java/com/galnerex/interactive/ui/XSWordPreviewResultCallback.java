/*
 * Adapts WordPreviewHandler.ScoreCallback to the activity: each onScored call passes the
 * JSONObject result and its WordItem to the static XSWordPreviewActivity.onWordResult, together
 * with the XSWordPreviewActivity captured by create().
 */
package com.galnerex.interactive.ui;

import org.json.JSONObject;

import com.galnerex.interactive.ui.category.WordItem;
import com.galnerex.interactive.ui.category.WordPreviewHandler;

final class XSWordPreviewResultCallback implements WordPreviewHandler.ScoreCallback {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewResultCallback(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static WordPreviewHandler.ScoreCallback create(XSWordPreviewActivity activity) {
        return new XSWordPreviewResultCallback(activity);
    }

    @Override
    public void onScored(JSONObject result, WordItem itemData) {
        XSWordPreviewActivity.onWordResult(activity, result, itemData);
    }
}
