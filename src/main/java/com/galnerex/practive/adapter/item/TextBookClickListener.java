package com.galnerex.practive.adapter.item;

import android.view.View;
import android.widget.TextView;

/**
 * Keeps the delegate, the item and the row views from bind time, and forwards taps to
 * handleTitleClick.
 */
final class TextBookClickListener implements View.OnClickListener {

    /**
     * Despite its name, this field holds the delegate, not an adapter.
     */
    private final ChooseTextBookDelegate adapter;
    private final TextBookSelectItem item;
    private final TextView textView;
    private final View selectedView;

    private TextBookClickListener(ChooseTextBookDelegate adapter,
            TextBookSelectItem item,
            TextView textView,
            View selectedView) {
        this.adapter = adapter;
        this.item = item;
        this.textView = textView;
        this.selectedView = selectedView;
    }

    public static View.OnClickListener create(ChooseTextBookDelegate adapter,
            TextBookSelectItem item,
            TextView textView,
            View selectedView) {
        return new TextBookClickListener(adapter, item, textView, selectedView);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is passed along, but handleTitleClick ignores it.
        ChooseTextBookDelegate.handleTitleClick(adapter, item, textView, selectedView, v);
    }
}
