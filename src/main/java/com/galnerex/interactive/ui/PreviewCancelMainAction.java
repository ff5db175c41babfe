/*
 * A UIThreadUtil.OnMainAction that, when its action() runs, calls
 * XSSentencePreviewActivity.cancelPreview on the activity captured by create(); each create() call
 * builds a new instance.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class PreviewCancelMainAction implements UIThreadUtil.OnMainAction {

    private final XSSentencePreviewActivity activity;

    private PreviewCancelMainAction(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSSentencePreviewActivity activity) {
        return new PreviewCancelMainAction(activity);
    }

    @Override
    public void action() {
        XSSentencePreviewActivity.cancelPreview(activity);
    }
}
