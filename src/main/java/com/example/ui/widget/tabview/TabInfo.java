/*
 * Immutable holder for one tab's position, id, color, title and Fragment, all fixed at
 * construction and read back through getters.
 */
package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;

@SuppressWarnings("ALL")
public class TabInfo {
    private int position;
    private int id;
    private int color;
    private String title;
    private Fragment fragment;

    private TabInfo() {
    }

    /**
     * Stores each argument as given without checks, so title and fragment may be null.
     */
    public TabInfo(int position, int id, int color, String title, Fragment fragment) {
        this.position = position;
        this.id = id;
        this.color = color;
        this.title = title;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
