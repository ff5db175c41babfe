/*
 * Inflates the two list-footer views: a progress row and a "not loading" row.
 */
package com.example.ui.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.AppResources;

public class FooterViewFactory {

	public static View createEmptyProgressView(Context c) {
		LayoutInflater inflater = LayoutInflater.from(c);
		// Inflating with a null root drops the layout's own root params, so full-width,
		// wrap-content params are set by hand below.
		View listLoadingView = inflater.inflate(AppResources.LayoutRes.adapter_buttom_empty_progress, null);
		ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listLoadingView.setLayoutParams(ll);
		return listLoadingView;
	}

	public static View createNotLoadingView(Context context, ViewGroup container) {
		// Passing the container with attachToRoot false gives the view params generated by the
		// container without adding it; the caller must add the view itself.
		return LayoutInflater.from(context).inflate(AppResources.LayoutRes.adapter_bottom_not_loading, container, false);
	}

}
