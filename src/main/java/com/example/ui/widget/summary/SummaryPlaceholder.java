/*
 * Declares an empty class; BlankFiller keeps one instance of it.
 */
package com.example.ui.widget.summary;

public class SummaryPlaceholder {
}
