/*
 * Stateless right-toolbar click listener shared through one static instance. Each click passes the
 * clicked view to TaskFragment.access$3400, so the listener holds no host reference.
 */
package com.galnerex.task.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ToolbarClickListener implements SToolBar.RightClickListener {
    private ToolbarClickListener() {
    }

    public static SToolBar.RightClickListener getInstance() {
        return INSTANCE;
    }

    private static final ToolbarClickListener INSTANCE = new ToolbarClickListener();

    @Override
    public void onClick(View view) {
        TaskFragment.access$3400(view);
    }
}
