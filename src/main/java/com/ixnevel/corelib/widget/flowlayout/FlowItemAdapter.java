/*
 * Abstract source of views for FlowLayout.setAdapter, which asks for the count and then one new
 * view per position in order.
 */
package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the child views of a FlowLayout.
 */
public abstract class FlowItemAdapter {

    public abstract int getItemCount();

    public abstract Object getItem(int position);

    public abstract View getView(Context context, ViewGroup parent, int position);
}
