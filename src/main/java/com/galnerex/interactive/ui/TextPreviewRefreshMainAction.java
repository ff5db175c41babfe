/*
 * A UIThreadUtil.OnMainAction built for one XSTextPreviewActivity; when action() is invoked it
 * calls XSTextPreviewActivity.refreshPreview with that activity, and each create() call makes a
 * new instance.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextPreviewRefreshMainAction implements UIThreadUtil.OnMainAction {

    private final XSTextPreviewActivity activity;

    private TextPreviewRefreshMainAction(XSTextPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSTextPreviewActivity activity) {
        return new TextPreviewRefreshMainAction(activity);
    }

    @Override
    public void action() {
        XSTextPreviewActivity.refreshPreview(activity);
    }
}
