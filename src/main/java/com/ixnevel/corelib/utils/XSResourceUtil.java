/*
 * Static helpers that look up strings, colors and drawables against the application held by
 * AppHolder and apply drawables to views. A missing color gives 0, and a drawable that
 * ContextCompat cannot load is loaded again as a vector drawable. The TextView helpers fill
 * compound drawables in left, top, right, bottom order from however many arguments are given. They
 * use relative start and end placement on API 17 and above, and on older levels they load the ids
 * as drawables first.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.galnerex.data.app.AppHolder;

/**
 * 资源获取统一通过{@link ContextCompat}等兼容类处理
 */
@SuppressWarnings("ConstantConditions")
public class XSResourceUtil {
    public static String getString(int resId, Object... value) {
        return AppHolder.getInstance().getApplication().getString(resId, value);
    }

    public static int getColor(int resId) {
        // 0 is fully transparent in ARGB, so a missing color looks the same as a transparent one.
        int color = 0;
        try {
            color = ContextCompat.getColor(AppHolder.getInstance().getApplication(), resId);
        } catch (Resources.NotFoundException e) {
        }
        return color;
    }

    public static Drawable getDrawableCompat(int drawableId) {
        Drawable drawable;
        Application application = AppHolder.getInstance().getApplication();
        try {
            drawable = ContextCompat.getDrawable(application, drawableId);
        } catch (Resources.NotFoundException e) {
            drawable = VectorDrawableCompat.create(application.getResources(), drawableId, null);
        }
        return drawable;
    }

    public static void setDrawableCompat(View v, Drawable drawable) {
        ViewCompat.setBackground(v, drawable);
    }

    public static void setTvDrawables(TextView v, Drawable... drawables) {
        Drawable left = null, top = null, right = null, bottom = null;
        // The cases fall through on purpose: two drawables set top and left. Zero arguments, or
        // more than four, leave all four positions null.
        switch (drawables.length) {
            case 4:
                bottom = drawables[3];
            case 3:
                right = drawables[2];
            case 2:
                top = drawables[1];
            case 1:
                left = drawables[0];
        }
        v.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setTvDrawables(TextView v, int... drawableIds) {
        int length = drawableIds.length;
        // API 17 added relative compound drawables, where left and right act as start and end and
        // swap sides in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= 17) {
            int left = 0, top = 0, right = 0, bottom = 0;
            // Same fall-through as the Drawable overload; an id of 0 leaves that position empty.
            switch (length) {
                case 4:
                    bottom = drawableIds[3];
                case 3:
                    right = drawableIds[2];
                case 2:
                    top = drawableIds[1];
                case 1:
                    left = drawableIds[0];
            }
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        } else {
            // On older levels every id is loaded here and handed to the Drawable overload, which
            // places them by absolute side.
            Drawable[] drawables = new Drawable[length];
            for (int i = 0; i < length; i++) {
                drawables[i] = getDrawableCompat(drawableIds[i]);
            }
            setTvDrawables(v, drawables);
        }
    }

    public static void setDrawablesTint(Drawable drawable, int colorId) {
        drawable = DrawableCompat.wrap(drawable);
        // colorId is a resource id resolved through getColor, so an unknown id tints with 0.
        DrawableCompat.setTint(drawable, getColor(colorId));
    }

    /**
     * 合并图片
     *
     * @param drawables 将多个图层重叠,注意：每一个图层大小尺寸
     */
    public static Drawable setDrawablesMerge(Drawable... drawables) {
        // Layers are drawn in array order, so the first drawable ends up at the bottom.
        return new LayerDrawable(drawables);
    }

    public static void setViewBackGround(View v, Drawable drawable) {
        ViewCompat.setBackground(v, drawable);
    }
}
