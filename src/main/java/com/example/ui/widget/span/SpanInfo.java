/*
 * Holds a foreground color, a character range and the target builder; SpanUtils.applyColorSpan
 * reads all four to color that range.
 */
package com.example.ui.widget.span;

import android.text.SpannableStringBuilder;

public class SpanInfo {
    //前景颜色
    private int color;
    //开始值
    private int start;
    //结束值
    private int end;
    //需要着色的字符串
    private SpannableStringBuilder text;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * start and end are offsets into text; end is exclusive, as setSpan expects.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }
}
