/*
 * Wraps an EditText from an inflated row, with an optional clickable view on its right. That view
 * comes from the res_layout attribute or, failing that, the res_src drawable. Clicks on it go to
 * the RightClickListener, which is looked up at click time and so can be set after construction.
 * togglePasswordVisible flips between hidden and visible password input and swaps the icon when
 * the right view is an ImageView.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;

public class SEditTextLayout extends LinearLayout {
    private EditText editText;

    /**
     * Marks an absent layout attribute; initViews compares against it.
     */
    private final int noResId = -1;
    private String hint;
    private Drawable rightDrawable;
    private View rightView;
    private RightClickListener rightClickListener;
    /**
     * Starts false, so the first toggle shows the text.
     */
    private boolean passwordVisible;
    private int layoutResId;
    private LinearLayout contentLayout;

    public SEditTextLayout(Context context) {
        this(context, null);
    }

    public SEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray types = getContext().getTheme().obtainStyledAttributes(attrs, AppResources.StyleableRes.SEditText, defStyleAttr, 0);
        layoutResId = types.getResourceId(AppResources.StyleableRes.SEditText_res_layout,noResId);
        hint = types.getString(AppResources.StyleableRes.SEditText_et_hint);
        rightDrawable = types.getDrawable(AppResources.StyleableRes.SEditText_res_src);
        types.recycle();
        initViews();
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing focus here keeps a field that has been removed from holding it.
        editText.clearFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(AppResources.LayoutRes.layout_edit_text, this);
        contentLayout = (LinearLayout) findViewById(AppResources.IdRes.id_et_layout);
        editText = (EditText) findViewById(AppResources.IdRes.id_et_txt);
        // A missing or empty hint keeps whatever the row layout defines.
        if(!TextUtils.isEmpty(hint))editText.setHint(hint);
        // A custom layout takes precedence: when both attributes are set, the drawable is ignored.
        if (layoutResId != noResId) {
            // Inflated without a parent, so its root layout params are ignored. It is added as
            // wrap_content with 10 dp side padding and 5 dp vertical padding.
            View view = inflater.inflate(layoutResId, null);
            int paddingL_R = DensityUtil2.dpToPx(getContext(), 10.0f);
            int paddingT_B = DensityUtil2.dpToPx(getContext(), 5.0f);
            view.setPadding(paddingL_R, paddingT_B, paddingL_R, paddingT_B);
            contentLayout.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) rightClickListener.onRightClick(v);
                }
            });
            rightView = view;
        } else if (rightDrawable != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightClickListener != null) rightClickListener.onRightClick(v);
                }
            });
            imageView.setImageDrawable(rightDrawable);
            rightView = imageView;
            // The icon view fills the row's height.
            contentLayout.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    public String getEditText() {
        // Leading and trailing spaces are trimmed, so input of only spaces returns an empty
        // string.
        return editText.getText().toString().trim();
    }

    public View getRightView() {
        return rightView;
    }

    public void togglePasswordVisible() {
        if (passwordVisible) {
            // A right view built from a custom layout keeps its look; only the input type changes.
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageResource(AppResources.DrawableRes.ic_pass_word_unsee);
            }
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            if (rightView instanceof ImageView) {
                ((ImageView) rightView).setImageResource(AppResources.DrawableRes.ic_pass_word_see);
            }
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
        // Places the cursor after the last character once the input type has changed.
        Editable etable = editText.getText();
        if (etable instanceof Spannable) {
            Spannable spanText = (Spannable) etable;
            Selection.setSelection(spanText, etable.length());
        }
    }

    public void setEtInputType(int type) {
        editText.setInputType(type);
    }

    public void setEtMaxLength(int num) {
        // Forces a single line and replaces any earlier filters with only this length limit.
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
    }

    public interface RightClickListener {
        void onRightClick(View view);
    }
}
