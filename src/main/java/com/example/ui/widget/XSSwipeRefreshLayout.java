/*
 * A SwipeRefreshLayout that refuses to intercept touches moving more sideways than vertically,
 * leaving them to its children; all other touches go through the standard refresh gesture.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XSSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startY;
    private float startX;

    public XSSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float endY, endX;
        float distanceY, distanceX;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept across calls so later move events can be measured from
                // it.
                startY = ev.getY();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = ev.getY();
                endX = ev.getX();
                // Measured from the down point: a drag 30 px right and 10 px down compares 30
                // against 10, so the event is not intercepted.
                distanceX = Math.abs(startX - endX);
                distanceY = startY - endY;

                // mostly horizontal moves are left to the children
                if (distanceX > Math.abs(distanceY)) {
                    return false;
                }

                break;
            default:
        }

        return super.onInterceptTouchEvent(ev);
    }
}
