/*
 * Row data for the textbook selection list: id, name, selected flag and an optional books list.
 * Equality and hash depend only on textBookId.
 */
package com.galnerex.practive.adapter.item;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;

import java.util.List;

public class TextBookSelectItem {

    public List<TextBookSelectInfo> books;
    public int textBookId;
    public String name;
    public boolean selected;

    public static TextBookSelectItem create(int id, String name, boolean selected) {
        TextBookSelectItem item = new TextBookSelectItem();
        item.name = name;
        item.textBookId = id;
        item.selected = selected;
        return item;
    }

    @Override
    public int hashCode() {
        // Returning the id directly keeps hashCode consistent with equals.
        return textBookId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TextBookSelectItem) {
            return this.textBookId == ((TextBookSelectItem) obj).textBookId;
        } else {
            // For anything that is not a TextBookSelectItem, Object.equals compares identity, so
            // it returns false for other types and for null.
            return super.equals(obj);
        }
    }
}
