/*
 * Dialog button handler for confirming a textbook choice. When pressed, it hands the chosen detail
 * and a second dialog listener to the owner's presenter through saveVersion. It ignores the dialog
 * and the pressed button index, so any button it is attached to triggers the save.
 */
package com.galnerex.practive.adapter.item;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;

/**
 * 确认对话框点击监听。
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    private final TextBookDetailItem owner;
    private final TextBookSelectInfoDetail detail;
    /**
     * This listener is passed unchanged to saveVersion. TextBookDetailClickListener supplies its
     * reset listener here.
     */
    private final DialogInterface.OnClickListener listener;

    private ConfirmDialogClickListener(TextBookDetailItem owner, TextBookSelectInfoDetail detail,
            DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.detail = detail;
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(TextBookDetailItem owner,
            TextBookSelectInfoDetail detail,
            DialogInterface.OnClickListener listener) {
        return new ConfirmDialogClickListener(owner, detail, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selector.saveVersion(detail, listener);
    }
}
