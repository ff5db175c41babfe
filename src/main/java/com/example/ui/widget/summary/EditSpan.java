/*
 * Defines a ReplacementSpan that takes up a fixed width in place of its character and draws an
 * underline there. It also carries each blank's state: index, screen bounds, linked EditText and
 * listeners. The three nested interfaces have no methods.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

import com.example.ui.image.DensityUtil2;

public class EditSpan extends ReplacementSpan {
    private final Context context;
    private final Paint paint;
    public RectF bounds;
    public SpanClickListener clickListener;
    public SpanInputListener inputListener;
    public SpanOwner owner;
    public EditText editText;
    public String text = "";
    public Object tag;
    /**
     * Starts as 80 in dp and is converted to pixels by the constructor.
     */
    private int width = 80;//span的宽度

    public int index = 0;

    public EditSpan(Context context, Paint paint) {
        this.context = context;
        this.paint = paint;
        width = DensityUtil2.dp2px(context, (float) width);
    }

    @Override
    public String toString() {
        return "ReplaceSpan{" +
                "mText='" + text + '\'' +
                ", mObject=" + tag +
                ", id=" + index +
                '}';
    }

    /**
     * Ignores the text range and leaves fm untouched, so the line height comes from the
     * surrounding text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    /**
     * The underline sits at the baseline plus the font's bottom metric and takes its color from
     * the paint given at construction. Text is measured with the passed paint but drawn with that
     * one.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float lineY = y + paint.getFontMetrics().bottom;
        CharSequence charSequence = TextUtils.ellipsize("", (TextPaint) paint, width, TextUtils.TruncateAt.END);
        //将字符串居中绘制
        int textWidth = ((int) paint.measureText(charSequence, 0, charSequence.length()));
        // Centers the text in the slot, for example width 240 with text measuring 100 gives dx 70.
        int dx = (width - textWidth) / 2;
        canvas.drawText(charSequence, 0, charSequence.length(), x + dx, y, this.paint);
        //绘制下划线
        Paint linePaint = new Paint();
        linePaint.setColor(this.paint.getColor());
        linePaint.setStrokeWidth(2);
        canvas.drawLine(x, lineY, x + width, lineY, linePaint);
    }

    public interface SpanOwner {
    }

    public interface SpanClickListener {
    }

    public interface SpanInputListener {
    }
}
