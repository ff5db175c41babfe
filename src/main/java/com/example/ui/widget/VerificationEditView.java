/*
 * An input row built from an XML layout holding an icon, an edit field and an optional right-hand
 * button, configured from custom attributes. The constructor reads the attributes into fields and
 * inflates the layout into this view; onFinishInflate then looks up the children and applies those
 * values. Clicks on the right-hand button reach an OnActionClickListener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.AppResources;

/**
 * 输入验证码框
 */

public class VerificationEditView extends LinearLayout implements View.OnClickListener {

    private ImageView iconView;
    private EditText editText;
    private TextView rightView;

    private int iconResId;
    private int iconTintColor;
    private String text;
    private String hint;
    private String rightText;
    private boolean showRightView;


    private OnActionClickListener listener;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Both constructors take an AttributeSet, so the view is meant to be created from XML; missing
     * attributes fall back to 0, null or false.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.VerificationEditView);

        iconResId = typedArray.getResourceId(AppResources.StyleableRes.VerificationEditView_verification_edit_icon, 0);
        iconTintColor = typedArray.getColor(AppResources.StyleableRes.VerificationEditView_verification_edit_tint_color, 0);
        text = typedArray.getString(AppResources.StyleableRes.VerificationEditView_verification_edit_text);
        hint = typedArray.getString(AppResources.StyleableRes.VerificationEditView_verification_edit_hint);
        rightText = typedArray.getString(AppResources.StyleableRes.VerificationEditView_verification_edit_right_text);
        showRightView = typedArray.getBoolean(AppResources.StyleableRes.VerificationEditView_verification_edit_is_show_right, false);
        // The layout's children are added to this view here, but they are only looked up in
        // onFinishInflate.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_verification_edit, this);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, when both the stored attributes and the children are
        // available; a view not inflated from XML never gets this call and keeps these fields
        // null.
        iconView = (ImageView) findViewById(AppResources.IdRes.icon);
        editText = (EditText) findViewById(AppResources.IdRes.edit_text);
        rightView = (TextView) findViewById(AppResources.IdRes.right_btn);
        // A resource id of 0, the default, hides the icon entirely.
        if (iconResId > 0) {
            iconView.setVisibility(VISIBLE);
            if (iconTintColor != 0) {
                try {
                    // Wrapping lets the tint apply on older platform levels; any failure is
                    // swallowed and leaves the icon visible but without an image.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(drawable, iconTintColor);
                    iconView.setImageDrawable(drawable);
                } catch (Exception ignore) {
                }
            } else {
                iconView.setImageResource(iconResId);
            }
        } else {
            iconView.setVisibility(GONE);
        }
        // Null text or hint from missing attributes simply leaves the field empty.
        editText.setText(text);
        editText.setHint(hint);
        if (showRightView) {
            rightView.setVisibility(VISIBLE);
            rightView.setText(rightText);
        } else rightView.setVisibility(GONE);

    }

    public TextView getRightViewText() {
        return rightView;
    }

    public void setRightViewText(String text) {
        this.rightView.setText(text);
    }

    public EditText getEditTextView() {
        return editText;
    }

    /**
     * Only the right-hand button is wired, and the callback receives this whole view rather than
     * the button.
     */
    public void setBaseOnClickListener(OnActionClickListener listener) {
        this.listener = listener;
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onActionClick(this);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(View view);
    }
}
