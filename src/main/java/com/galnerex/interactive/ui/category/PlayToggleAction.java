/*
 * Main-thread action that hands an audio-end event and three word-row progress views to
 * EvalCallback.handleEnd. Creating it only captures the arguments; the work happens when action()
 * runs. It has the same OnMainAction form that RecordWordClick passes to
 * UIThreadUtil.ensureRunOnMainThread.
 */
package com.galnerex.interactive.ui.category;

import com.engine.AudioEndInfo;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class PlayToggleAction implements UIThreadUtil.OnMainAction {
	private final EvalCallback owner;
	private final RecordProgress2 playProgress;
	private final RecordProgress2 recordProgress;
	private final RecordProgress2 myProgress;
	private final AudioEndInfo item;

	private PlayToggleAction(final EvalCallback owner, final RecordProgress2 playProgress,
			final RecordProgress2 recordProgress, final RecordProgress2 myProgress, final AudioEndInfo item) {
		this.owner = owner;
		this.playProgress = playProgress;
		this.recordProgress = recordProgress;
		this.myProgress = myProgress;
		this.item = item;
	}

	public static UIThreadUtil.OnMainAction create( final EvalCallback owner, final RecordProgress2 playProgress,
			final RecordProgress2 recordProgress, final RecordProgress2 myProgress,
			 final AudioEndInfo item) {
		return new PlayToggleAction(owner, playProgress, recordProgress, myProgress, item);
	}

	@Override
	public void action() {
		// The arguments are forwarded in the order they were given to create.
		EvalCallback.handleEnd(owner, playProgress, recordProgress, myProgress, item);
	}
}
