/*
 * Custom toolbar with left, center and right sections, each able to show a text and a tinted icon
 * set from XML attributes. The constructor reads every attribute and inflates the toolbar layout
 * without attaching it. onFinishInflate then finds the sections, fills them, attaches the layout
 * (optionally below a status-bar placeholder) and sets the shadow visibility. The section fields
 * are assigned only in onFinishInflate, so the click setters, setRightVisibility and the text
 * setters need it to have run first. The text setters edit the views that populateSection created
 * and rely on text being child 0 and the icon child 1.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;
import com.example.ui.statusbar.StatusBarView;

public class SToolBar extends FrameLayout
{
    private View rootView;
    private View toolbarLayout;
    private LeftClickListener leftClickListener;
    private CenterClickListener centerClickListener;
    private RightClickListener rightClickListener;

    private String leftText;
    private int leftTextColor;
    private float leftTextSize;
    private Drawable leftIcon;
    private int leftIconColor;
    private TextView rightTextView;
    private String centerText;
    private int centerTextColor;
    private float centerTextSize;
    private Drawable centerIcon;
    private int centerIconColor;
    private String rightText;
    private int rightTextColor;
    private float rightTextSize;
    private Drawable rightIcon;
    private int rightIconColor;
    private int backgroundColor;

    private LinearLayout leftLayout, centerLayout, rightLayout;
    private TextView centerTextView;
    private ImageView centerImageView;
    private int enableStatusBar;
    private int enableShadowLine;
    private Drawable background;

    public SToolBar(Context context)
    {
        this(context, null);
    }

    public SToolBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Reads every styled attribute into fields, then recycles the TypedArray. The size defaults
     * are 14sp converted to pixels, so all three sizes are held in px.
     */
    public SToolBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, AppResources.StyleableRes.SToolBar, defStyleAttr, 0);

        leftText = a.getString(AppResources.StyleableRes.SToolBar_left_text);
        leftTextColor = a.getColor(AppResources.StyleableRes.SToolBar_left_text_color, Color.WHITE);
        // Example: at a scaledDensity of 3.0 the 14sp default becomes 42 px, which pxToSp later
        // turns back into 14.
        leftTextSize = a.getDimensionPixelSize(AppResources.StyleableRes.SToolBar_left_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        leftIcon = loadDrawable(context, a, AppResources.StyleableRes.SToolBar_left_icon);
        leftIconColor = a.getColor(AppResources.StyleableRes.SToolBar_left_icon_color, Color.WHITE);

        centerText = a.getString(AppResources.StyleableRes.SToolBar_center_text);
        centerTextColor = a.getColor(AppResources.StyleableRes.SToolBar_center_text_color, Color.WHITE);
        centerTextSize = a.getDimensionPixelSize(AppResources.StyleableRes.SToolBar_center_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        centerIcon = loadDrawable(context, a, AppResources.StyleableRes.SToolBar_center_icon);
        centerIconColor = a.getColor(AppResources.StyleableRes.SToolBar_center_icon_color, Color.WHITE);

        rightText = a.getString(AppResources.StyleableRes.SToolBar_right_text);
        rightTextColor = a.getColor(AppResources.StyleableRes.SToolBar_right_text_color, Color.WHITE);
        rightTextSize = a.getDimensionPixelSize(AppResources.StyleableRes.SToolBar_right_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        rightIcon = loadDrawable(context, a, AppResources.StyleableRes.SToolBar_right_icon);
        rightIconColor = a.getColor(AppResources.StyleableRes.SToolBar_right_icon_color, Color.WHITE);

        // Both flags default to 1, which adds the layout directly and hides the shadow line. A
        // value of 0 selects the status-bar placeholder or a visible shadow.
        enableStatusBar = a.getInt(AppResources.StyleableRes.SToolBar_enable_status_bar, 1);
        enableShadowLine = a.getInt(AppResources.StyleableRes.SToolBar_enable_shadow_line, 1);

        background = a.getDrawable(AppResources.StyleableRes.SToolBar_background);
        // A backgroundColor of 0 counts as unset in onFinishInflate, so a fully transparent color
        // cannot be chosen through this attribute.
        backgroundColor = a.getInt(AppResources.StyleableRes.SToolBar_background_color, 0);

        a.recycle();

        // Inflated with attachToRoot false so that onFinishInflate can decide whether to wrap it
        // under a status bar before adding it.
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.layout_tool_bar, this, false);
    }

    /**
     * Returns the drawable for the given attribute. If the normal lookup throws NotFoundException,
     * it retries with VectorDrawableCompat, using the attribute's resource id and the context
     * theme.
     */
    private Drawable loadDrawable(Context context, TypedArray array, int resourceId)
    {
        Drawable drawable;

        try
        {
            drawable = array.getDrawable(resourceId);
        }
        catch (Resources.NotFoundException e)
        {
            // Fall back to loading the drawable by its resource id with the current theme
            drawable = VectorDrawableCompat.create(getResources(), array.getResourceId(resourceId, -1), context.getTheme());
        }

        return drawable;
    }

    /**
     * Converts pixels to sp by dividing by the scaled density, so 42 px at 3.0 gives 14 sp. This
     * is needed because TextView.setTextSize(float) takes sp.
     */
    public float pxToSp(float pxValue)
    {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Sections are searched in rootView rather than this, because rootView is not attached yet
        // at this point.
        leftLayout = (LinearLayout) findView(rootView, AppResources.IdRes.id_tool_bar_left);
        centerLayout = (LinearLayout) findView(rootView, AppResources.IdRes.id_tool_bar_center);
        rightLayout = (LinearLayout) findView(rootView, AppResources.IdRes.id_tool_bar_right);

        toolbarLayout = findView(rootView, AppResources.IdRes.id_tool_bar_layout);
        if (backgroundColor != 0)
        {
            setViewBackgroundColor(toolbarLayout, backgroundColor);
        }

        // Each section receives its text view first and its icon second, and the text setters
        // below depend on that child order.
        populateSection(leftLayout, leftIcon, leftText, leftIconColor, leftTextColor, pxToSp(leftTextSize));
        populateSection(centerLayout, centerIcon, centerText, centerIconColor, centerTextColor, pxToSp(centerTextSize));
        populateSection(rightLayout, rightIcon, rightText, rightIconColor, rightTextColor, pxToSp(rightTextSize));

        // A nonzero enableStatusBar adds the toolbar directly. A value of 0 on API 19 and above
        // stacks a StatusBarView above it inside a vertical wrapper.
        if (enableStatusBar != 0)
        {
            addView(rootView);
        }
        else
        {
            // Stack a status bar placeholder above the toolbar
            if (Build.VERSION.SDK_INT >= 19)
            {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(new StatusBarView(getContext()));
                linearLayout.addView(rootView);
                addView(linearLayout);
            }
        }

        // Searched from this after attaching, so the view is found only once rootView is in the
        // hierarchy. A value of 0 shows the shadow line, and any other value hides it.
        View view = findViewById(AppResources.IdRes.id_tool_bar_shadow);
        if (enableShadowLine == 0)
        {
            if (Build.VERSION.SDK_INT >= 21)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                view.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (view != null)
            {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setViewBackgroundColor(View view, int color)
    {
        view.setBackgroundColor(color);
    }

    /**
     * The color argument is a color resource id resolved through ContextCompat.getColor, not a
     * packed ARGB value. Afterwards the shadow line is shown when enableShadowLine is 0 and hidden
     * otherwise.
     */
    public void setToolbarBackgroundColor(int color)
    {
        toolbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));

        if (enableShadowLine == 0)
        {
            if (Build.VERSION.SDK_INT >= 21)
            {
                findViewById(AppResources.IdRes.id_tool_bar_shadow).setVisibility(enableShadowLine == 0 ? View.VISIBLE : View.GONE);
            }
            else
            {
                findViewById(AppResources.IdRes.id_tool_bar_shadow).setVisibility(enableShadowLine == 0 ? View.VISIBLE : View.GONE);
            }
        }
        else
        {
            findViewById(AppResources.IdRes.id_tool_bar_shadow).setVisibility(enableShadowLine == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the listener and wires it to the left section. Calling this with a non-null listener
     * before onFinishInflate fails, because leftLayout is still null.
     */
    public void setLeftClickListener(LeftClickListener leftListener)
    {
        this.leftClickListener = leftListener;
        bindLeftClick(leftLayout);
    }

    public void setCenterClickListener(CenterClickListener centerListener)
    {
        this.centerClickListener = centerListener;
        bindCenterClick(centerLayout);
    }

    public void setRightClickListener(RightClickListener rightListener)
    {
        this.rightClickListener = rightListener;
        bindRightClick(rightLayout);
    }

    public void setRightVisibility(int visibility)
    {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Binds only when a listener is set. The wrapper reads the field on each click, so the most
     * recently set listener is the one called.
     */
    private void bindLeftClick(LinearLayout leftLayout)
    {
        if (leftClickListener != null)
        {
            leftLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    leftClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Same binding as the left section, forwarding clicks to onCenterClick.
     */
    private void bindCenterClick(LinearLayout centerLayout)
    {
        if (centerClickListener != null)
        {
            centerLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    centerClickListener.onCenterClick(v);
                }
            });
        }
    }

    private void bindRightClick(LinearLayout rightLayout)
    {
        if (rightClickListener != null)
        {
            rightLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    rightClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * When text is non-empty, adds a single-line TextView that is ellipsized at the end, at most
     * 200dp wide and has 5dp of right padding. When the drawable is non-null, it then adds an
     * ImageView tinted with tintColor. With both present the text is child 0 and the icon child 1,
     * but with only an icon the icon is child 0.
     */
    private void populateSection(LinearLayout sectionLayout, Drawable drawable, String text, int tintColor, int textColor, float textSize)
    {
        if (!TextUtils.isEmpty(text))
        {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxWidth(DensityUtil2.dpToPx(getContext(), 200));
            textView.setPadding(0, 0, DensityUtil2.dpToPx(getContext(), 5), 0);

            sectionLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        if (drawable != null)
        {
            ImageView imageView = new ImageView(getContext());
            // Wrapping lets DrawableCompat apply the tint on older API levels as well.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrappedDrawable, tintColor);
            imageView.setImageDrawable(wrappedDrawable);
            sectionLayout.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Caches child 0 of the center section as its TextView. The cast fails when the center was
     * configured with an icon but no text, since the icon is then child 0.
     */
    private TextView getCenterTextView()
    {
        if (centerTextView == null)
            centerTextView = (TextView) centerLayout.getChildAt(0);
        return centerTextView;
    }

    /**
     * Caches child 1 only when the center holds at least two children, meaning both text and icon.
     * Otherwise it returns null and checks again on the next call.
     */
    private ImageView getCenterImageView()
    {
        if (centerImageView == null)
            if (centerLayout.getChildCount() >= 2)
                centerImageView = (ImageView) centerLayout.getChildAt(1);
        return centerImageView;
    }

    public View getRightView()
    {
        return rightLayout;
    }

    public View getLeftView()
    {
        return leftLayout;
    }

    /**
     * Both center setters need center text set in XML so that a TextView exists at child 0.
     */
    public void setCenterTxt(int resId)
    {
        getCenterTextView().setText(resId);
    }

    /**
     * Null or empty text is ignored, so the previous center text stays.
     */
    public void setCenterTxt(String txt)
    {
        if (!TextUtils.isEmpty(txt))
        {
            getCenterTextView().setText(txt);
        }
    }

    /**
     * Updates the right text only when the right section has exactly one child and that child is a
     * TextView. With both text and icon there are two children, and nothing changes.
     */
    public void setRightTxt(String txt)
    {
        if (rightLayout.getChildCount() == 1)
        {
            View view=rightLayout.getChildAt(0);
            if(view instanceof TextView)
            {
                rightTextView=(TextView) view;
                rightTextView.setText(txt);
            }
        }
    }

    /**
     * Unchecked cast to the caller's expected type, so a wrong view type surfaces as a
     * ClassCastException at the assignment.
     */
    private <T extends View> T findView(View parent, int resId)
    {
        return (T) parent.findViewById(resId);
    }

    /**
     * Callback interfaces for the three sections. The center one names its method onCenterClick.
     */
    public interface LeftClickListener
    {
        void onClick(View view);
    }

    public interface CenterClickListener
    {
        void onCenterClick(View view);
    }

    public interface RightClickListener
    {
        void onClick(View view);
    }
}
