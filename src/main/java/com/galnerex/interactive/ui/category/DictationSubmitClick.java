/*
 * Submit listener for a dictation row. On click it detaches the handler's answer watchers, then
 * passes the row position and the EditText's current text to the callback; with no callback set,
 * nothing happens.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;
import android.widget.EditText;

final class DictationSubmitClick implements View.OnClickListener {
	private final DictationItemHandler owner;
	private final int position;
	private final EditText input;

	private DictationSubmitClick( DictationItemHandler owner, int position,
			EditText input) {
		this.owner = owner;
		this.position = position;
		this.input = input;
	}

	public static View.OnClickListener create( DictationItemHandler owner, int position,
			EditText input) {
		return new DictationSubmitClick(owner, position, input);
	}

	@Override
	public void onClick(View v) {
		if( owner.listener!=null){
			owner.removeWatchers();
			owner.listener.onSubmit(position,input.getText().toString());
		}
	}

}
