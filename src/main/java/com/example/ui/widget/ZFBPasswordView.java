/*
 * An edit field drawn as a row of equal cells, one character per cell, for entering a fixed-length
 * code. Size and color defaults are converted from sp, overridden by XML attributes and cached in
 * two paints, and a length filter caps the input. onTextChanged records the text, redraws, and
 * calls the listener once the length reaches passwordLength. onDraw paints the rounded frame, the
 * cell dividers and each typed character in its cell.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;

public class ZFBPasswordView extends AppCompatEditText {

    private int passwordLength = 6;
    private int borderColor = 0xFFCCCCCC;
    private float borderWidth = 0.5f;
    private float borderRadius = 3.0f;
    private int passwordColor = 0xFFCCCCCC;
    private float passwordWidth = 1.0f;
    private float passwordRadius = 3.0f;

    /**
     * Shared between constructor, setters and onDraw; onDraw also changes borderPaint's color and
     * stroke on every pass.
     */
    private Paint passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textSize;
    /**
     * Both are set only in onTextChanged and read in onDraw.
     */
    private int inputLength;
    private String inputText;

    private OnPasswordInputListener inputCallback;

    public ZFBPasswordView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

        // Character height in pixels, from 20 via DensityUtil2.toPx; it also drives the baseline
        // and the horizontal nudge in onDraw.
        textSize = DensityUtil2.toPx(context, 20.0F);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The default sizes are in sp and become whole pixels here; the password length is a count
        // and stays as it is. Dimensions read from XML below replace them and are already in pixels.
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                borderWidth,
                displayMetrics);
        borderRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                borderRadius,
                displayMetrics);
        passwordLength = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                passwordLength,
                displayMetrics);
        passwordWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                passwordWidth,
                displayMetrics);
        passwordRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                passwordRadius,
                displayMetrics);

        // Values from XML override the converted defaults, which act as fallbacks.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                AppResources.StyleableRes.ZFBPasswordView, 0, 0);
        borderColor = ta.getColor(AppResources.StyleableRes.ZFBPasswordView_pivBorderColor,
                borderColor);
        borderWidth = ta.getDimension(AppResources.StyleableRes.ZFBPasswordView_pivBorderWidth,
                borderWidth);
        borderRadius = ta.getDimension(AppResources.StyleableRes.ZFBPasswordView_pivBorderRadius,
                borderRadius);
        passwordLength = ta.getInt(AppResources.StyleableRes.ZFBPasswordView_pivPasswordLength,
                passwordLength);
        passwordColor = ta.getColor(AppResources.StyleableRes.ZFBPasswordView_pivPasswordColor,
                passwordColor);
        passwordWidth = ta.getDimension(AppResources.StyleableRes.ZFBPasswordView_pivPasswordWidth,
                passwordWidth);
        passwordRadius = ta.getDimension(AppResources.StyleableRes.ZFBPasswordView_pivPasswordRadius,
                passwordRadius);

        ta.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        passwordPaint.setStrokeWidth(passwordWidth);
        //Set the paint of text is Filled
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setTextSize(textSize);

        // Input is cut off at passwordLength characters, so the text never holds more characters
        // than there are cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    public void setInputCallback(OnPasswordInputListener callback) {
        this.inputCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame is drawn as a pill with radius half the height, so a radius from XML or
        // setBorderRadius is replaced on each draw.
        borderRadius = height / 2;

        RectF rect = new RectF(0, 0, width, height);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        // borderPaint keeps the default fill style, so this fills the whole area with the border
        // color; the white fill below, inset by 1 px, leaves a 1 px outline.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        rect = new RectF(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        // Divider positions use integer division: width 600 with 6 cells gives x = 100, 200, 300,
        // 400, 500.
        for (int i = 1; i < passwordLength; i++) {
            float startX = (width * i) / passwordLength;
            canvas.drawLine(startX, 0, startX, height, borderPaint);
        }

        // The baseline sits half a text size below the middle; integer division drops any
        // fraction.
        float y = height / 2 + textSize / 2;
        float offset = width / passwordLength / 2;
        for (int i = 0; i < inputLength; i++) {

            float x;
            // Text is drawn from its left edge, so with width 600, 6 cells and textSize 40 the
            // first character starts at 50 and the second at 100 + 50 - 10 = 140.
            if (i > 0) {
                x = (width * i) / passwordLength + offset
                        - textSize / 4;
            } else {
                x = (width * i) / passwordLength + offset;
            }


            canvas.drawText(inputText.substring(i, i + 1), x, y, passwordPaint);
        }

        // Keeps the cursor at the end so each new character is appended.
        setSelection(inputText.length());
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start,
                                 int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text,
                start,
                lengthBefore,
                lengthAfter);

        // Every change, deletions included, refreshes the cached text and redraws; the callback
        // receives the full text only when its length equals passwordLength.
        inputLength = text.toString().length();
        inputText = text.toString();
        invalidate();

        if (inputLength == passwordLength && inputCallback != null) {
            inputCallback.onInputComplete(text.toString());
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Setters update the cached paint where one uses the value, then request a redraw.
     */
    public void setBorderColor(int mBorderColor) {
        this.borderColor = mBorderColor;
        borderPaint.setColor(mBorderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float mBorderWidth) {
        this.borderWidth = mBorderWidth;
        borderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float mBorderRadius) {
        this.borderRadius = mBorderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    /**
     * Changes the number of drawn cells and the completion length; the length filter set in the
     * constructor is left as it was.
     */
    public void setPasswordLength(int mPasswordLength) {
        this.passwordLength = mPasswordLength;
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int mPasswordColor) {
        this.passwordColor = mPasswordColor;
        passwordPaint.setColor(mPasswordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float mPasswordWidth) {
        this.passwordWidth = mPasswordWidth;
        passwordPaint.setStrokeWidth(mPasswordWidth);
        invalidate();
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public void setPasswordRadius(float mPasswordRadius) {
        this.passwordRadius = mPasswordRadius;
        invalidate();
    }

    public interface OnPasswordInputListener {
        void onInputComplete(String passwordText);
    }
}
