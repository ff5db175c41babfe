/*
 * A RecyclerView with no behaviour of its own; its two constructors let it be built in code or
 * inflated from XML.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView for the task list.
 */
public class XSRecyclerView extends RecyclerView {

    public XSRecyclerView(Context context) {
        super(context);
    }

    public XSRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
