/*
 * A horizontal container whose click is forwarded to an OnDubbingSelectListener, with a setter for
 * the text of its inner TextView.
 */
package com.example.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用于配音的选择角色视图
 *
 */

public class DubbingSelectView extends LinearLayout implements View.OnClickListener {

    public interface OnDubbingSelectListener {
        void onSelect(View view);
    }

    private TextView textView;

    public void setText(String text) {
        textView.setText(text);
    }

    public OnDubbingSelectListener listener;

    public void setOnDubbingSelectListener(OnDubbingSelectListener listener) {
        this.listener = listener;
        // The view becomes clickable through this only once a non-null listener arrives; clearing
        // it later keeps the handler, which then does nothing.
        if (null != this.listener) {
            this.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            listener.onSelect(view);
        }
    }

    protected DubbingSelectView() {
        super(null);
    }
}
