/*
 * Draws a filled rectangle from the left edge over the full height, with its width a percentage of
 * the view's width. onSizeChanged supplies the size and setProgress supplies the percent, then
 * asks for a redraw.
 */
package com.example.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * desc   : 进度为矩形
 */
public class BarProgressView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    private int progress;

    public BarProgressView(Context context) {
        this(context, null);
    }

    public BarProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10F);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: progress 40 on a 250px-wide view
        // gives 250*40/100 = 100px, while dividing first would give 0. Before the first size
        // change the width is 0, so nothing is drawn.
        canvas.drawRect(0, 0, viewWidth * progress / 100, viewHeight, paint);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

}
