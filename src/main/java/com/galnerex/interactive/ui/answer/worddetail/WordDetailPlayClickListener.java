/*
 * Click listener for the own-recording button of a word-detail row. It holds the adapter, the item
 * and the progress view captured at bind time, and forwards each click with those three to
 * WordDetailAdapter.onPlayMineClick. Instances are built only through create.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class WordDetailPlayClickListener implements View.OnClickListener {

    private final WordDetailAdapter owner;
    private final WordDetailItem item;
    private final RecordProgress2 rpView;

    private WordDetailPlayClickListener(WordDetailAdapter owner, WordDetailItem item, RecordProgress2 rpView) {
        this.owner = owner;
        this.item = item;
        this.rpView = rpView;
    }

    public static View.OnClickListener create(WordDetailAdapter owner, WordDetailItem item, RecordProgress2 rpView) {
        return new WordDetailPlayClickListener(owner, item, rpView);
    }

    @Override
    public void onClick(View v) {
        WordDetailAdapter.onPlayMineClick(owner, item, rpView, v);
    }
}
