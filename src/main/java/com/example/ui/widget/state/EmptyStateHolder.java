/*
 * Supplies BaseStateView with a fixed layout: createContentView inflates it against the given
 * container without attaching it, leaving attachment to the caller, and uses the context field
 * held by the base.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.AppResources;
import com.example.ui.widget.state2.BaseStateView;

public class EmptyStateHolder extends BaseStateView {
	
	 public EmptyStateHolder(Context context, View container) {
	        super(context, container);
	    }

	    @Override
	    protected View createContentView(ViewGroup container) {
	        LayoutInflater inflater = LayoutInflater.from(context);
	        return inflater.inflate(AppResources.LayoutRes.adapter_base_empty, container, false);
	    }

}
