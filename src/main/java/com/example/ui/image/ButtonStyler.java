/*
 * Builds rounded-corner background drawables and gives views a pressed/normal button look.
 * applyStyle makes two GradientDrawables in the app's normal and pressed colours and combines them
 * through createStateDrawable into a StateListDrawable. It sets that as the background and, for
 * text views, also sets the text colour and a size of 16. A lazily created shared instance is
 * reached through getInstance.
 */
package com.example.ui.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.AppResources;

public class ButtonStyler {

    private static ButtonStyler instance;

    /**
     * Creates the instance on the first call and returns that same object after that.
     */
    public static ButtonStyler getInstance(){
        if(instance == null)
            instance = new ButtonStyler();
        return instance;
    }

    /**
     * 创建带圆角的背景色
     * @param color
     * @param corners 圆角半径
     * @return
     */
    public GradientDrawable createRoundedDrawable(int color, int corners) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        // The radius goes to GradientDrawable unconverted, so corners is in pixels here.
        gd.setCornerRadius(corners);
        // A 1-pixel stroke in the fill colour keeps the edge the same colour as the body.
        gd.setStroke(1, color);
        return gd;
    }


    /**
     * 默认样式，圆角为50dp
     * @param context
     * @param btn
     */
    public void applyDefaultStyle(Context context, View btn){
        // Goes through the shared instance rather than this; applyStyle treats 50 as dp.
        getInstance().applyStyle(context, btn, 50);
    }

    /**
     * 应用按钮样式
     * @param context
     * @param cornerRadius 圆角半径
     */
    public void applyStyle(Context context, View btn, int cornerRadius){
        //正常背景色
        GradientDrawable nomalDrawable = new GradientDrawable();
        // The radius is passed through DensityUtil2.dpToPx, unlike createRoundedDrawable and
        // applyCornerRadius, which use raw pixels.
        nomalDrawable.setCornerRadius(DensityUtil2.dpToPx(context, (float) cornerRadius));
        nomalDrawable.setColor(ContextCompat.getColor(context, AppResources.ColorRes.colorBtnNomalBackground));
        //点击时背景色
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(DensityUtil2.dpToPx(context, (float) cornerRadius));
        pressDrawable.setColor(ContextCompat.getColor(context, AppResources.ColorRes.colorBtnPressBackground));

        //设置背景
        ViewCompat.setBackground(btn, createStateDrawable(nomalDrawable, pressDrawable));

        //设置字体颜色和大小
        if(btn instanceof Button){
            ((Button) btn).setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.colorBtnText));
            ((Button) btn).setTextSize(16);
        } else if(btn instanceof TextView){
            ((TextView) btn).setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.colorBtnText));
            ((TextView) btn).setTextSize(16);
        }
    }

    /**
     * 创建 StateListDrawable
     * @param nomalDrawable  默认样式
     * @param pressDrawable  点击时样式
     * @return
     */
    public StateListDrawable createStateDrawable(Drawable nomalDrawable, Drawable pressDrawable){
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the plain enabled one, or it would never show.
        drawable.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_pressed }, pressDrawable);
        drawable.addState(new int[]{ android.R.attr.state_enabled }, nomalDrawable);
        // An empty state set matches every state, so a disabled view also falls back to the normal
        // drawable.
        drawable.addState(new int[]{ }, nomalDrawable);
        return drawable;
    }

    public void applyCornerRadius(View btn, int cornerRadius){
        // Fixed light grey fill and border; cornerRadius is in pixels because no dp conversion is
        // done.
        int color = Color.parseColor("#C0C0C0");
        ViewCompat.setBackground(btn, createRoundedDrawable(color, cornerRadius));
    }
}
