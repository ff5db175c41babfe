/*
 * Click listener for a dictation row's edit icon. It keeps the handler and the row position from
 * bind time, detaches the handler's answer watchers, then reports the position to the handler's
 * callback.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;

final class DictationEditClick implements View.OnClickListener {
	private final DictationItemHandler owner;
	private final int position;

	private DictationEditClick( DictationItemHandler owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	public static View.OnClickListener create( DictationItemHandler owner, int position) {
		return new DictationEditClick(owner, position);
	}

	@Override
	public void onClick(View v) {
		if( owner.listener!=null){
			owner.removeWatchers();
			owner.listener.onEdit(position);
		}
	}
}
