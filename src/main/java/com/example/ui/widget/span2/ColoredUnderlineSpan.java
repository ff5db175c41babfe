/*
 * A ReplacementSpan that measures and paints its own string in place of the spanned characters. It
 * uses the stored colour for both the glyphs and a line beneath them, and the static factory is
 * the only way to build one.
 */
package com.example.ui.widget.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its own text in place of the spanned characters, in one colour and underlined in it.
 */
public class ColoredUnderlineSpan extends ReplacementSpan {
    private final String text;
    private final int color;

    private ColoredUnderlineSpan(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public static ColoredUnderlineSpan create(String text, int color) {
        return new ColoredUnderlineSpan(text, color);
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        // The width comes from the replacement text alone, so the length of the spanned range has
        // no effect, and fm is left untouched.
        return Math.round(paint.measureText(text));
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
        // Puts the underline halfway between the baseline and the font's descent.
        float lineY = y + paint.getFontMetrics().descent / 2;
        canvas.drawLine(x, lineY, x + paint.measureText(text), lineY, paint);
        // Restores the colour because the same Paint goes on to draw the rest of the line.
        paint.setColor(oldColor);
    }
}
