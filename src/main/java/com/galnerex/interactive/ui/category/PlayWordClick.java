/*
 * Toggles playback of a word's reference audio in a preview row. Each click sets all three buttons
 * clickable, marks this view as the owner's playProgress and stops presenter audio. An active
 * circle is then stopped. Otherwise the my-recording circle is stopped and audioUrl is played.
 * Through WordPreviewHandler's call, progress is the play view, progress1 the record view and
 * progress2 the my-recording view.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;

final class PlayWordClick implements View.OnClickListener {
	private final WordPreviewHandler owner;
	private final RecordProgress2 progress;
	private final RecordProgress2 progress1;
	private final RecordProgress2 progress2;
	private final WordItem item;
	private final String audioUrl;

	private PlayWordClick(final WordPreviewHandler owner, final RecordProgress2 progress,
			final RecordProgress2 progress1, final RecordProgress2 progress2, final WordItem item, final String audioUrl) {
		this.owner = owner;
		this.progress = progress;
		this.progress1 = progress1;
		this.progress2 = progress2;
		this.item = item;
		this.audioUrl = audioUrl;
	}

	public static View.OnClickListener create( final WordPreviewHandler owner, final RecordProgress2 progress,
			final RecordProgress2 progress1, final RecordProgress2 progress2,
			 final WordItem item, final String audioUrl) {
		return new PlayWordClick(owner, progress, progress1, progress2, item, audioUrl);
	}

	@Override
	public void onClick(View v) {
		owner.setProgressState(progress, progress1, progress2, 0);
		owner.playProgress = progress;
		item.callback.stopPlay();
		if(progress.isCircleActive()){
			progress.stopCircle();
			item.callback.setRecordState(true);
		}else {
			progress2.stopCircle();
			progress.startCircle();
			item.callback.playAudio(audioUrl);
			item.callback.setRecordState(false);
		}
	}

}
