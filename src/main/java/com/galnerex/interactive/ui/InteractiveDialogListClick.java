/*
 * Forwards a dialog button press to the static InteractiveActivity.handleCategoryClick, along with
 * the activity and one CategoryItem fixed at creation, so each listener instance is bound to a
 * single item.
 */
package com.galnerex.interactive.ui;

import android.content.DialogInterface;

import com.galnerex.interactive.ui.category.CategoryItem;

final class InteractiveDialogListClick implements DialogInterface.OnClickListener {
    private final InteractiveActivity activity;
    private final CategoryItem itemData;

    private InteractiveDialogListClick(InteractiveActivity activity, CategoryItem itemData) {
        this.activity = activity;
        this.itemData = itemData;
    }

    public static DialogInterface.OnClickListener create(InteractiveActivity activity, CategoryItem itemData) {
        return new InteractiveDialogListClick(activity, itemData);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is passed alongside which, and which is not changed; what the pair means is
        // decided inside the handler.
        InteractiveActivity.handleCategoryClick(activity, itemData, dialog, which);
    }
}
