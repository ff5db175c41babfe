/*
 * Lays out a FrameLayout with three children: a left TextView pinned to the start, a vertical
 * title-over-subtitle column centred across the whole bar, and an action TextView pinned to the
 * end. The constructor creates and places all the views once, and each setter changes only the
 * text, colour, drawable or click listener of one of them. The subtitle starts GONE, and none of
 * these setters changes its text or visibility.
 */
package com.example.ui.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar with a left button (icon and text), a centred title over a subtitle, and an action
 * text on the right.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftText;
    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView actionText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of horizontal padding, shared by the left and action views, so their touch areas
        // reach beyond their text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height combined with CENTER_VERTICAL gravity centres the text vertically
        // while keeping the full bar height clickable.
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        subTitleText = new TextView(context);
        subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleText.setVisibility(View.GONE);
        center.addView(titleText);
        center.addView(subTitleText);
        // Centred on the whole bar rather than on the space between the side views, so the title
        // stays at the bar's midpoint whatever their widths.
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        actionText = new TextView(context);
        actionText.setGravity(Gravity.CENTER_VERTICAL);
        actionText.setPadding(padding, 0, padding, 0);
        addView(actionText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleText.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setActionText(String text) {
        actionText.setText(text);
    }

    public void setActionTextColor(int color) {
        actionText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // The icon goes on the start side of leftText, so the icon and the text share one view and
        // one click listener.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }
}
