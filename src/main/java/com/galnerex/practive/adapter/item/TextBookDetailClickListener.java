/*
 * Handles a tap on a textbook cover. It first clears any pending highlight. If the tapped book is
 * not the current one, it then dims the cover, stores it on the owner, and asks the presenter to
 * confirm the switch. The cancel listener undoes this cover's dimming; the confirm listener saves
 * the version and carries the cancel listener along.
 */
package com.galnerex.practive.adapter.item;

import android.content.DialogInterface;
import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.XSScreenUtils;

/**
 * 教材详情的点击监听。
 */
final class TextBookDetailClickListener implements View.OnClickListener {

    private final TextBookDetailItem owner;
    private final TextBookSelectInfoDetail detail;
    private final View content;
    private final View checked;

    private TextBookDetailClickListener(TextBookDetailItem owner,
            TextBookSelectInfoDetail detail,
            View content, View checked) {
        this.owner = owner;
        this.detail = detail;
        this.content = content;
        this.checked = checked;
    }

    public static View.OnClickListener create(TextBookDetailItem owner,
            TextBookSelectInfoDetail detail,
            View content, View checked) {
        return new TextBookDetailClickListener(owner, detail, content, checked);
    }

    @Override
    public void onClick(View view) {
        // 防止多次点击
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        // Runs first so that only one cover is dimmed at a time. Before any tap the stored views
        // are null, and resetSelection skips them. Tapping the current book does only this
        // clearing.
        owner.resetSelection(owner.selectedView, owner.selectedCheck);
        if (!owner.isSelected(detail)) {
            owner.showDimmed(content, checked);
            owner.selectedView = content;
            owner.selectedCheck = checked;
            DialogInterface.OnClickListener cancel = ResetDialogClickListener.create(owner, content, checked);
            DialogInterface.OnClickListener ok = ConfirmDialogClickListener.create(owner, detail, cancel);
            owner.selector.askConfirm(detail, ok, cancel);
        }
    }
}
