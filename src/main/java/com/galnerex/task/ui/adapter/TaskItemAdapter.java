/*
 * Adapter that runs initStates once, when constructed, before any other use.
 */
package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.EmptyLoadingAdapter;

public class TaskItemAdapter extends EmptyLoadingAdapter {

	public TaskItemAdapter() {
		initStates();
	}

}
