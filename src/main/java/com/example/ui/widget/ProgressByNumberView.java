/*
 * Draws a rounded horizontal bar that is filled for currentNum out of totalNum of the width inside
 * the padding. Layout caches the view size, and onDraw uses that size to set bounds on two rounded
 * GradientDrawables: a light grey track and a fill in the primary colour. Only setCurrentNum
 * triggers a redraw, so setTotalNum should be called before it.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.AppResources;

public class ProgressByNumberView extends View{

    private int width;
    private int height;

    private int totalNum; //总数
    private int currentNum; //当前数

    /**
     * Corner radius in pixels, applied to both drawables in the constructor.
     */
    private int cornerRadius = 180; //圆角

    private GradientDrawable backgroundDrawable = new GradientDrawable();
    private GradientDrawable progressDrawable = new GradientDrawable();

    private int progressColor;
    private int backgroundColor;

    public ProgressByNumberView(Context context) {
        this(context, null);
    }


    public ProgressByNumberView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressByNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progressColor = ContextCompat.getColor(context, AppResources.ColorRes.colorPrimary);
        backgroundColor = ContextCompat.getColor(context, AppResources.ColorRes.color_e1e1e1);

        progressDrawable.setColor(progressColor);
        progressDrawable.setCornerRadius(cornerRadius);

        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(cornerRadius);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached because onDraw computes every bound from these two values.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When the counts match, including both being zero, the fill covers the whole inner area
        // and the track is not drawn at all.
        if(currentNum == totalNum){
            progressDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), height - getPaddingBottom());
            progressDrawable.draw(canvas);
            return;
        }

        backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                width - getPaddingRight(), height - getPaddingBottom());
        backgroundDrawable.draw(canvas);

        // Multiplying before dividing keeps integer precision: with width 200, 10 px padding on
        // each side and 3 of 4, right = 10 + 180 * 3 / 4 = 145.
        int right = getPaddingLeft() + ((width - getPaddingLeft() - getPaddingRight()) * currentNum / totalNum);

        progressDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                right, height - getPaddingBottom());
        progressDrawable.draw(canvas);

    }

    /**
     * Does not invalidate, so the new total only shows on the next draw, usually the one
     * setCurrentNum requests.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        invalidate();
    }
}
