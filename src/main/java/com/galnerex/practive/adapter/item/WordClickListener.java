/*
 * Reports a tap on the word area to the owning PracticeTypeItem with type code 1, together with
 * the selection it was created for. The owner forwards it only if a callback is set.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.galnerex.practive.adapter.TextBookSelection;

final class WordClickListener implements View.OnClickListener {

    private final PracticeTypeItem owner;
    private final TextBookSelection selection;

    private WordClickListener(PracticeTypeItem owner, TextBookSelection selection) {
        this.owner = owner;
        this.selection = selection;
    }

    public static View.OnClickListener create(PracticeTypeItem owner, TextBookSelection selection) {
        return new WordClickListener(owner, selection);
    }

    @Override
    public void onClick(View v) {
        owner.notifyCallback(selection, 1);
    }
}
