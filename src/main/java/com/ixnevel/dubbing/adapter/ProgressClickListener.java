/*
 * Routes a click on a RecordProgress widget to LetterAdapter.dispatchRecordClick, handing over the
 * adapter, widget, entity and holder fixed at creation together with the clicked view.
 */
package com.ixnevel.dubbing.adapter;

import android.view.View;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.galnerex.common.adapter.base.ItemHolder;

/**
 * <p>
 * 录音控件点击事件
 * </p>
 *
 */
final class ProgressClickListener implements RecordProgress.ClickListener {

    private final VideoLetterEntity entity;
    private final LetterAdapter owner;
    private final RecordProgress progress;
    private final ItemHolder holder;

    private ProgressClickListener(LetterAdapter owner, RecordProgress progress, VideoLetterEntity entity, ItemHolder holder) {
        this.owner = owner;
        this.progress = progress;
        this.entity = entity;
        this.holder = holder;
    }

    /**
     * This is the only entry point, since the constructor is private; the arguments follow the
     * same order as the fields they fill.
     */
    public static RecordProgress.ClickListener create(LetterAdapter owner, RecordProgress progress, VideoLetterEntity entity, ItemHolder holder) {
        return new ProgressClickListener(owner,  progress, entity, holder);
    }

    /**
     * 将点击转交给适配器处理
     *
     * @param v
     */
    @Override public void onClick(View v) {
        // The handling sits in a static method on the adapter, so the owner is passed in
        // explicitly.
        LetterAdapter.dispatchRecordClick(owner, progress, entity, holder, v);
    }
}
