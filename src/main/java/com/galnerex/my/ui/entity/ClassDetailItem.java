/*
 * Pairs a label string resource id with its detail text; of fills both public fields on a new
 * instance without checks.
 */
package com.galnerex.my.ui.entity;

/**
 * <p>
 * description:详情Item
 * </p>
 */
public class ClassDetailItem {

    public int textResId;
    public String text;

    public static ClassDetailItem of(int name, String details) {
         ClassDetailItem classDetailItem = new ClassDetailItem();
        classDetailItem.textResId = name;
        classDetailItem.text = details;
        return classDetailItem;
    }
}
