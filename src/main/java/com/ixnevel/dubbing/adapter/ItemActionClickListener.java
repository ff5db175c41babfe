package com.ixnevel.dubbing.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

/**
 * Action listener with the same captured state as ItemClickListener. It selects the row the same
 * way, as the row and its English text do in LetterAdapter.
 */
final class ItemActionClickListener implements View.OnClickListener {

    private final ItemHolder holder;
    private final RecordProgress progress;
    private final VideoLetterEntity entity;
    private final ViewGroup group;
    private final LetterAdapter owner;

    private ItemActionClickListener(LetterAdapter owner, ItemHolder holder, ViewGroup group, RecordProgress progress, VideoLetterEntity entity) {
        this.owner = owner;
        this.holder = holder;
        this.group = group;
        this.progress = progress;
        this.entity = entity;
    }

    public static View.OnClickListener create(LetterAdapter owner, ItemHolder holder, ViewGroup group, RecordProgress progress, VideoLetterEntity entity) {
        return new ItemActionClickListener(owner, holder, group, progress, entity);
    }

    @Override
    public void onClick(View v) {
        // Selects the row at the holder's position at click time, with the captured state.
        owner.selectItem(holder.getPosition(), group, progress, v, entity);
    }
}
