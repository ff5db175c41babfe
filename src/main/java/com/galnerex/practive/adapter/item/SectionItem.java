/*
 * Data for a section header row: title text and a color resource id, built only through create.
 */
package com.galnerex.practive.adapter.item;

public class SectionItem {
    public String title;
    public int colorRes;

    private SectionItem(String title, int colorRes) {
        this.title = title;
        this.colorRes = colorRes;
    }

    public static SectionItem create(String title, int colorRes) {
        return new SectionItem(title, colorRes);
    }

}
