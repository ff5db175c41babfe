/*
 * A mutable row of the network-check list: title, description, two drawables and a check state.
 */
package com.galnerex.interactive.netcheck.adapter;

import android.graphics.drawable.Drawable;

/**
 * 网络检测列表的一行
 */
public class NetCheckItem {
    public String   title;
    public String   description;
    public Drawable leftIcon;
    public Drawable rightIcon;
    /** 0 未检测, 1 正常, 2 失败 */
    public int      state;
}
