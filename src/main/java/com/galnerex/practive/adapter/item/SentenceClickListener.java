/*
 * Reports a tap on the sentence area to the owning PracticeTypeItem with type code 2, together
 * with the selection it was created for. The owner forwards it only if a callback is set.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;

import com.galnerex.practive.adapter.TextBookSelection;

final class SentenceClickListener implements View.OnClickListener {

    private final PracticeTypeItem owner;
    private final TextBookSelection selection;

    private SentenceClickListener(PracticeTypeItem owner, TextBookSelection selection) {
        this.owner = owner;
        this.selection = selection;
    }

    public static View.OnClickListener create(PracticeTypeItem owner, TextBookSelection selection) {
        return new SentenceClickListener(owner, selection);
    }

    @Override
    public void onClick(View v) {
        owner.notifyCallback(selection, 2);
    }
}
