/*
 * Row-tap handler for word-preview items. It reports the button bar's current visibility to the
 * item's presenter and stops presenter audio. It does nothing when no ScoreCallback is set, or
 * while the owner's saved record progress is still running. On an accepted tap it stores this
 * row's record progress as the owner's recordProgress and stops the play and my-recording circles.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.widget.RecordProgress2;

final class ExpandClick implements View.OnClickListener {
	private final WordPreviewHandler owner;
	private final RecordProgress2 progress;
	private final WordItem item;
	private final int position;
	private final LinearLayout buttons;

	private ExpandClick( WordPreviewHandler owner, RecordProgress2 progress,
			WordItem item, int position, LinearLayout buttons) {
		this.owner = owner;
		this.progress = progress;
		this.item = item;
		this.position = position;
		this.buttons = buttons;
	}

	public static View.OnClickListener create( WordPreviewHandler owner, RecordProgress2 progress,
			WordItem item, int position, LinearLayout buttons) {
		return new ExpandClick(owner, progress, item, position, buttons);
	}

	@Override
	public void onClick(View v) {
		if(owner.dictationHandler!=null) {
			if(owner.recordProgress==null){
				owner.recordProgress = progress;
				// Passes the visibility as it is before any change, for example View.GONE.
				item.callback.onItemStatusChanged(position, item, buttons.getVisibility());
				item.callback.stopPlay();
				if(owner.playProgress!=null) {
					owner.playProgress.stopCircle();
				}
				if(owner.myProgress!=null) {
					owner.myProgress.stopCircle();
				}
			}else {
				if(!owner.recordProgress.isRunning()){
					owner.recordProgress = progress;
					item.callback.onItemStatusChanged(position, item, buttons.getVisibility());
					item.callback.stopPlay();
					if(owner.playProgress!=null) {
						owner.playProgress.stopCircle();
					}
					if(owner.myProgress!=null) {
						owner.myProgress.stopCircle();
					}
				}
			}
		}
	}

}
