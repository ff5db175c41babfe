/*
 * Toggles playback of the learner's own recording in a word row. Each click first records this
 * view as the owner's myProgress, sets all three buttons clickable and stops presenter audio. An
 * active circle is then stopped and setRecordState gets true. Otherwise the duration is read from
 * item.audioPath, the play circle is stopped, the file is played and setRecordState gets false.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;

final class MyRecordClick implements View.OnClickListener {
	private final WordPreviewHandler owner;
	private final RecordProgress2 progress;
	private final RecordProgress2 progress1;
	private final RecordProgress2 progress2;
	private final WordItem item;

	private MyRecordClick( final WordPreviewHandler owner, final RecordProgress2 progress, final RecordProgress2 progress1,
			final RecordProgress2 progress2,  final WordItem item) {
		this.owner = owner;
		this.progress = progress;
		this.progress1 = progress1;
		this.progress2 = progress2;
		this.item = item;
	}

	public static View.OnClickListener create( final WordPreviewHandler owner, final RecordProgress2 progress,
			final RecordProgress2 progress1, final RecordProgress2 progress2,  final WordItem item) {
		return new MyRecordClick(owner, progress, progress1, progress2, item);
	}

	@Override
	public void onClick(View v) {
		owner.myProgress = progress;
		// WordPreviewHandler creates this listener with progress as my-recording, progress1 as
		// play and progress2 as record, so this call passes play, record, my in the order
		// setProgressState expects.
		owner.setProgressState(progress1, progress2, progress, 0);
		item.callback.stopPlay();
		if(progress.isCircleActive()){
			progress.stopCircle();
			item.callback.setRecordState(true);
		}else {
			progress.setProgressTime(FileUtil.getDuration(item.audioPath));
			progress1.stopCircle();
			progress.startCircle();
			item.callback.playAudio(item.audioPath);
			item.callback.setRecordState(false);
		}
	}

}
