/*
 * Sends the textbook version info of a tapped row to the owning TextBookSelectItem2's presenter
 * through selectTextBook. What happens after selection is up to that presenter.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;

/**
 * 选中教材版本的点击监听。
 */
final class TextBookSelectClickListener implements View.OnClickListener {

    private final TextBookSelectItem2 owner;
    private final TextBookSelectInfo info;

    private TextBookSelectClickListener(TextBookSelectItem2 owner, TextBookSelectInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public static View.OnClickListener create(TextBookSelectItem2 owner, TextBookSelectInfo info) {
        return new TextBookSelectClickListener(owner, info);
    }

    @Override
    public void onClick(View v) {
        // Reads the owner's selector at click time, so the call goes to whichever presenter is set
        // then.
        owner.selector.selectTextBook(info);
    }
}
