/*
 * Forwards a click on a subtitle row to LetterAdapter.selectItem. It passes the clicked view, the
 * holder's position read at click time, and the row group, record progress and entity captured
 * when the listener was created.
 */
package com.ixnevel.dubbing.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

final class ItemClickListener implements View.OnClickListener {

    private final ItemHolder holder;
    private final RecordProgress progress;
    private final VideoLetterEntity entity;
    private final ViewGroup group;
    private final LetterAdapter owner;

    private ItemClickListener(LetterAdapter owner, ItemHolder holder, ViewGroup group, RecordProgress progress, VideoLetterEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.group = group;
        this.progress = progress;
        this.entity = entity;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; it returns the
     * plain View.OnClickListener type.
     */
    public static View.OnClickListener create(LetterAdapter owner, ItemHolder holder, ViewGroup group, RecordProgress progress, VideoLetterEntity entity) {
        return new ItemClickListener(owner, holder, group, progress, entity);
    }

    @Override        public void onClick(View v) {
        // Selects the row at the holder's position at click time, with the captured state.
        owner.selectItem(holder.getPosition(), group, progress, v, entity);
    }
}
