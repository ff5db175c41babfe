/*
 * A UIThreadUtil.OnMainAction wrapping one XSTextPreviewActivity; running action() calls
 * XSTextPreviewActivity.exitPreview on it, and create() builds a fresh wrapper each time.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextPreviewExitMainAction implements UIThreadUtil.OnMainAction {

    private final XSTextPreviewActivity activity;

    private TextPreviewExitMainAction(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity) {
        return new TextPreviewExitMainAction(activity);
    }

    @Override
    public void action() {
        XSTextPreviewActivity.exitPreview(activity);
    }
}
