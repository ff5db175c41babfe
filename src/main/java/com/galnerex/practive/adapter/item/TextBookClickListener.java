/*
 * Carries one row's delegate, item, title view and marker view, so that a click calls
 * ChooseTextBookDelegate.handleTitleClick with them plus the clicked view.
 * ChooseTextBookDelegate.bind creates a new one for each bind.
 */
package com.galnerex.practive.adapter.item;

import android.view.View;
import android.widget.TextView;

final class TextBookClickListener implements View.OnClickListener {

    private final ChooseTextBookDelegate delegate;
    private final TextBookSelectItem item;
    /**
     * This is the title TextView that handleTitleClick restyles after the toggle, not necessarily
     * the view that was clicked.
     */
    private final TextView textView;
    private final View selectedView;

    private TextBookClickListener(ChooseTextBookDelegate delegate,
            TextBookSelectItem item,
            TextView textView,
            View selectedView) {
        this.delegate = delegate;
        this.item = item;
        this.textView = textView;
        this.selectedView = selectedView;
    }

    public static View.OnClickListener create(ChooseTextBookDelegate delegate,
            TextBookSelectItem item,
            TextView textView,
            View selectedView) {
        return new TextBookClickListener(delegate, item, textView, selectedView);
    }

    @Override
    public void onClick(View v) {
        ChooseTextBookDelegate.handleTitleClick(delegate, item, textView, selectedView, v);
    }
}
