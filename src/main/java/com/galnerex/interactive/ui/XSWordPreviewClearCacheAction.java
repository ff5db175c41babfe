package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Clears the cache of the word review screen; run on a worker thread from the clear-cache dialog.
 */
final class XSWordPreviewClearCacheAction implements UIThreadUtil.OnMainAction {
    private final XSWordPreviewActivity activity;

    private XSWordPreviewClearCacheAction(XSWordPreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordPreviewActivity activity) {
        return new XSWordPreviewClearCacheAction(activity);
    }

    @Override
    public void action() {
        XSWordPreviewActivity.clearCache(activity);
    }
}
