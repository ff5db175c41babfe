/*
 * Base for state screens such as loading, empty and error. Each one swaps its own content into a
 * container view. getView clears the container and inserts whatever createContentView builds, so
 * only one state is shown at a time.
 */
package com.example.ui.widget.state2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.callback.ViewProvider;

/**
 * 抽象基类
 * 可自定义的数据
 */
public abstract class BaseStateView implements ViewProvider {
    //上下文
    protected Context context;
    //容器view
    protected View parentView;

    public BaseStateView(Context context, View partentView) {
        this.context = context;
        this.parentView = partentView;
    }

    @Override
    public View getView() {
        // Rebuilds the content on every call rather than caching it.
        return attachContent();
    }

    /**
     * 添加当前视图到容器view中
     */
    public View attachContent() {
        // The container must be a non-null ViewGroup; otherwise a RuntimeException is thrown
        // before anything changes.
        if (parentView == null) {
            throw new RuntimeException("PartentView is null");
        }
        if (!(parentView instanceof ViewGroup)) {
            throw new RuntimeException("PartentView is not ViewGroup");
        }
        ViewGroup parent = (ViewGroup) parentView;
        // Clearing first keeps the container down to one child, the new state view.
        parent.removeAllViews();
        parent.addView(createContentView(parent));
        // Returns the container, not the inflated child.
        return parent;
    }

    /**
     * 创建当前需要添加到的视图
     */
    abstract protected View createContentView(ViewGroup parent);
}
