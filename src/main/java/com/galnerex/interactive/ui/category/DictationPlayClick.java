/*
 * Play/stop toggle for a dictation row's audio. It shares the handler's playingProgress so that
 * starting one row stops the last one started. Clicking an active circle stops playback. Otherwise
 * it stops the previous progress, asks the callback to play this item's audioPath and starts this
 * circle.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class DictationPlayClick implements View.OnClickListener {
	private final DictationItemHandler owner;
	private final RecordProgress2 progress;
	private final DictationItem item;

	private DictationPlayClick( DictationItemHandler owner, RecordProgress2 progress, DictationItem item) {
		this.owner = owner;
		this.progress = progress;
		this.item = item;
	}

	public static View.OnClickListener create( DictationItemHandler owner, RecordProgress2 progress,
			DictationItem item) {
		return new DictationPlayClick(owner, progress, item);
	}

	@Override
	public void onClick(View v) {
		if( owner.listener!=null){
			if(progress.isCircleActive()){
				owner.listener.onStop();
				progress.stopCircle();
			}else {
				if(owner.playingProgress!=null){
					owner.playingProgress.stopCircle();
					owner.listener.onStop();
				}
				owner.listener.onPlay(item.audioPath);
				progress.startCircle();
				owner.playingProgress = progress;
			}

		}

	}

}
