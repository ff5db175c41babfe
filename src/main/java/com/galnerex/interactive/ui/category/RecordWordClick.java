/*
 * Starts or stops word scoring from a preview row's record button. Both branches first stop the
 * my-recording and play circles and the presenter's audio. If the record circle is already active,
 * owner.stopAll ends the recording. Otherwise the buttons switch to state 1, the circle starts and
 * the presenter records item.word with the "en.word.score" type. Result and end events go through
 * UIThreadUtil.ensureRunOnMainThread; there the buttons return to state 0, and a score goes to the
 * owner's ScoreCallback.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

import com.engine.AudioEndInfo;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

final class RecordWordClick implements View.OnClickListener {
	private final WordPreviewHandler owner;
	private final RecordProgress2 progress;
	private final RecordProgress2 progress1;
	private final WordItem item;
	private final RecordProgress2 progress2;
	private final int position;

	private RecordWordClick(final WordPreviewHandler owner, final RecordProgress2 progress, final RecordProgress2 progress1,
			final WordItem item, final RecordProgress2 progress2, final int position) {
		this.owner = owner;
		this.progress = progress;
		this.progress1 = progress1;
		this.item = item;
		this.progress2 = progress2;
		this.position = position;
	}

	public static View.OnClickListener create(final WordPreviewHandler owner, final RecordProgress2 progress,
			final RecordProgress2 progress1, final WordItem item, final RecordProgress2 progress2,
			final int position) {
		return new RecordWordClick(owner, progress, progress1, item, progress2, position);
	}

	@Override
	public void onClick(View v) {
		// With no ScoreCallback set, the record button does nothing.
		if(owner.dictationHandler!=null) {
			progress.stopCircle();
			progress1.stopCircle();
			item.callback.stopPlay();
			if(progress2.isCircleActive()) {
				// Fields map as progress = my-recording, progress1 = play and progress2 = record,
				// so this passes play, record, my.
				owner.stopAll(item, progress1, progress2, progress);
				item.callback.setRecordState(true);
				item.callback.setPlayState(true);
			}else {
				// State 1 makes play and my-recording unclickable and dimmed; record stays
				// clickable so a second tap can stop.
				owner.setProgressState(progress1, progress2, progress, 1);
				progress2.startCircle();
				item.callback.startRecord(item.word, position, "en.word.score",
						new XSSoundEngineHelper.XSSoundCallBack() {
					@Override
					public void onStartRecord() {

					}

					@Override
					public void onRecordStop() {

					}

					@Override
					public void onRecordingBuffer(byte[] bytes, int length) {

					}

					@Override
					public void onUpdateVolume(int volume) {

					}

					@Override
					public void onReady() {

					}

					@Override
					public void onResult(final JSONObject response) {
						UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
							@Override
							public void action() {
								owner.setProgressState(progress1, progress2, progress, 0);
								// Checked again because setDictationHandler can replace or clear
								// the callback between the start of recording and the result.
								if(owner.dictationHandler!=null) {
									owner.dictationHandler.onScored(response, item);
								}
							}
						});
					}

					@Override
					public void onError(int errorId, String error) {

					}

					@Override
					public void onEnd(final AudioEndInfo audioEndInfo) {
						UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
							@Override
							public void action() {
								owner.setProgressState(progress1, progress2, progress, 0);
								// The buttons reset on every end event, but the record animation
								// is cancelled only for a nonzero code.
								if(audioEndInfo.getCode()!=0){
									progress2.cancelAnimation();
								}
							}
						});
					}
				});
				// Both states are set to false right after recording starts.
				item.callback.setRecordState(false);
				item.callback.setPlayState(false);
			}
		}
	}
}
