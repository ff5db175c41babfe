/*
 * Wraps an XSSentencePreviewActivity in a DialogInterface.OnClickListener; any click on the dialog
 * it is set on, whatever the button index, is forwarded with the dialog and index to
 * XSSentencePreviewActivity.clearCache.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    private final XSSentencePreviewActivity activity;

    private ClearCacheConfirmListener(XSSentencePreviewActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(XSSentencePreviewActivity activity) {
        return new ClearCacheConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XSSentencePreviewActivity.clearCache(activity, dialog, which);
    }
}
