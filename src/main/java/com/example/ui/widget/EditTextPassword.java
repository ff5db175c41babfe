/*
 * An edit field that reports a release on its right compound drawable through
 * DrawableRightListener, keeping the cursor position across the callback. It always passes the
 * touch on to the normal text handling.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditTextPassword extends AppCompatEditText {

    private Drawable rightDrawable;
    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top, right,
     * bottom.
     */
    final int rightDrawableIndex = 2;

    private EditTextPassword.DrawableRightListener drawableRightListener;

    public void setDrawableRightListener(EditTextPassword.DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    public EditTextPassword(Context context) {
        super(context);
        initRightDrawable();
    }

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRightDrawable();
    }

    public EditTextPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRightDrawable();
    }

    /**
     * This runs only in the constructors, so a right drawable set later from code is not seen and
     * clicks on it are not reported.
     */
    private void initRightDrawable() {
        Drawable[] dra = getCompoundDrawables();
        rightDrawable = dra[rightDrawableIndex];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawable != null && drawableRightListener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                boolean isInnerHeight = (y > 0 && y < getHeight());
                // The hit zone is the total right padding, which includes the drawable's width.
                // For a width of 600 and total right padding of 80, x must lie between 520 and
                // 600.
                boolean isInnerWidth = (x > getWidth() - getTotalPaddingRight())
                        && (x < getWidth());
                // On a hit, the selection start is saved before the callback and restored after
                // it, so the cursor stays where it was.
                if (isInnerHeight && isInnerWidth) {
                    //保存光标位置
                    int margin = getSelectionStart();
                    this.drawableRightListener.onRightDrawableClick();
                    //将光标位置重设给edittext
                    setSelection(margin);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightListener {
        void onRightDrawableClick();
    }
}
