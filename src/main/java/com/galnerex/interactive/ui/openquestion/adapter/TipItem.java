/*
 * Data for one tip row: text, a flag for showing it, and an optional image URL.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

public class TipItem {
    public String text;
    public boolean visible;
    public String imageUrl;
}
