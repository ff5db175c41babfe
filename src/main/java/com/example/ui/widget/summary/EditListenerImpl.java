/*
 * Adapts an XSSummaryTestView into the input listener that BlankFiller copies into every EditSpan
 * it creates.
 */
package com.example.ui.widget.summary;

final class EditListenerImpl implements EditSpan.SpanInputListener {
    private final XSSummaryTestView view;

    private EditListenerImpl(XSSummaryTestView view) {
        this.view = view;
    }

    public static EditSpan.SpanInputListener create(XSSummaryTestView view) {
        return new EditListenerImpl(view);
    }
}
