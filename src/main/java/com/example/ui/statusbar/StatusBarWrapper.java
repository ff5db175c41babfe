/*
 * Puts a content view into a vertical LinearLayout, with a colored StatusBarView above it on
 * KitKat and later unless StatusBarUtil.disabled is set. The only entry point is the static wrap
 * call, which creates the wrapper, moves the content in and returns the wrapper for the caller to
 * place instead of the content. setStatusBarColor changes the bar later and does nothing when no
 * bar was added.
 */
package com.example.ui.statusbar;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.example.ui.AppResources;

public class StatusBarWrapper extends LinearLayout {
    private View content;
    private StatusBarView statusBarView;

    /**
     * Every constructor is private, and the chain ends in the LinearLayout constructor with no
     * attributes and style 0.
     */
    private StatusBarWrapper(Context context, View content) {
        this(context);
        this.content = content;
    }

    private StatusBarWrapper(Context context) {
        this(context, (AttributeSet) null);
    }

    private StatusBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StatusBarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static View wrap(Context context, View content) {
        StatusBarWrapper wrapper = new StatusBarWrapper(context, content);
        wrapper.attachContent();
        return wrapper;
    }

    private void attachContent() {
        if (content != null) {
            ViewParent parent = content.getParent();
            // A view can have only one parent, so the content is detached first. Only the content
            // is removed from the old parent; its other children stay.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(content);
            }
        }
        // The bar is only added when the API level is KitKat or higher, there is content and
        // StatusBarUtil.disabled is false; otherwise the wrapper holds just the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && content != null
                && !StatusBarUtil.disabled) {
            // set layout params
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(LinearLayout.VERTICAL);
            // add status bar view
            statusBarView = new StatusBarView(getContext());
            // The bar starts with colorPrimaryDark_new; the next check may replace it with
            // colorPrimaryDark_second.
            statusBarView.setBackgroundColor(ContextCompat.getColor(getContext(), AppResources.ColorRes.colorPrimaryDark_new));
            addView(statusBarView);
            if (!StatusBarUtil.tintEnabled) {
                setStatusBarColor(ContextCompat.getColor(getContext(), AppResources.ColorRes.colorPrimaryDark_second));
            }
        }

        // add content
        addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only effective after attachContent has created the bar; otherwise the call is ignored.
     */
    public void setStatusBarColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }
}
