/*
 * A plain row of the network-help list: two drawable resource ids and two lines of text, filled in
 * a single step by create.
 */
package com.galnerex.interactive.netcheck.adapter;

/**
 * 网络帮助列表的一行
 */
public class HelpItem {
    public int    icon;
    public int    posIcon;
    public String des1;
    public String des2;

    public static HelpItem create(int iconRes, int posIconRes, String des1, String des2) {
        HelpItem item = new HelpItem();
        item.icon = iconRes;
        item.posIcon = posIconRes;
        item.des1 = des1;
        item.des2 = des2;
        return item;
    }
}
