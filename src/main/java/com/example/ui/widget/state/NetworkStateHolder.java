/*
 * Supplies BaseStateView with an inflated layout, records that view in the public container field,
 * and makes it clickable when a listener is set.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.AppResources;
import com.example.ui.widget.state2.BaseStateView;

public class NetworkStateHolder extends BaseStateView {

	 public NetworkStateHolder(Context context, View container) {
	        super(context, container);
	    }

	    @Override
	    protected View createContentView(ViewGroup container) {
	        LayoutInflater inflater = LayoutInflater.from(context);
	        View emptyView = inflater.inflate(AppResources.LayoutRes.adapter_base_network, container, false);

	        // The inflated root is cast to ViewGroup and stored in the public field, not in the
	        // container parameter, replacing any earlier value on each call.
	        this.container = (ViewGroup) emptyView;

	        // With a listener, the whole view becomes clickable and is forced VISIBLE; without
	        // one, its visibility stays as the layout declares.
	        if (clickListener != null) {
	            this.container.setOnClickListener(clickListener);
	            this.container.setVisibility(View.VISIBLE);
	        }

	        return emptyView;
	    }

	    public View.OnClickListener clickListener;

	    public ViewGroup container;
}
