/*
 * Loading screen that fills the container with a fixed layout and offers nothing to customize.
 */
package com.example.ui.widget.state2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.AppResources;

/**
 * 加载状态的视图
 */
public class LoadingStateView extends BaseStateView {

    public LoadingStateView(Context context, View partentView) {
        super(context, partentView);
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // attachToRoot is false because attachContent performs the add.
        return LayoutInflater.from(context).inflate(AppResources.LayoutRes.adapter_loading, parent, false);
    }

}
