/*
 * Dialog button handler that returns one textbook cover and its check view to the unselected look
 * through the owner's resetSelection. TextBookDetailClickListener creates it as the cancel action
 * and also hands it to the confirm handler, which passes it on to saveVersion.
 */
package com.galnerex.practive.adapter.item;

import android.content.DialogInterface;
import android.view.View;

/**
 * 重置对话框点击监听。
 */
final class ResetDialogClickListener implements DialogInterface.OnClickListener {

    private final TextBookDetailItem owner;
    private final View content;
    private final View checked;

    private ResetDialogClickListener(TextBookDetailItem owner, View content, View checked) {
        this.owner = owner;
        this.content = content;
        this.checked = checked;
    }

    public static DialogInterface.OnClickListener create(TextBookDetailItem owner, View content, View checked) {
        return new ResetDialogClickListener(owner, content, checked);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.resetSelection(content, checked);
    }
}
