/*
 * Converts between dp and pixels using the display density; every dp-to-pixel method routes to
 * dp2px.
 */
package com.example.ui.image;

import android.content.Context;

/**
 * dp to pixel conversion for the current display.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 1.5 gives 15.5 and becomes 15.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * A dimension resource in dp.
     */
    public static int getDimensionDp(Context context, int dimenRes) {
        float density = context.getResources().getDisplayMetrics().density;
        // getDimension gives pixels, so dividing by density returns dp; 24 px at 1.5 gives 16.
        return (int) (context.getResources().getDimension(dimenRes) / density + 0.5f);
    }
}
