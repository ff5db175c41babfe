/*
 * Builds one tab cell by inflating a layout with a dot, a title and an icon into this FrameLayout.
 * setIcon and setTitle only store values in fields, and those values reach the views only when
 * applyStyle runs, so set them first and apply afterwards. setColors and updateTab write straight
 * to the views without touching the stored fields. The dot's visibility changes only while the
 * static TabView.showDot flag is on.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.ui.AppResources;

@SuppressWarnings("ALL")
public class TabItemView extends FrameLayout {
    private TextView tvDot;
    private TextView tvTitle;
    private ImageView ivLogo;
    private int iconRes, iconColor;
    private int titleColor, titleSize;
    private String title;


    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with this view as the parent so the children attach directly, then looks them up;
     * the lookups must follow inflation or they would find nothing.
     */
    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_tab_item_view, this);
        tvDot = (TextView) findViewById(AppResources.IdRes.id_tab_item_dot);
        tvTitle = (TextView) findViewById(AppResources.IdRes.id_tab_item_tv);
        ivLogo = (ImageView) findViewById(AppResources.IdRes.id_tab_item_iv);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    /**
     * 刷新
     */
    private void refresh() {
        ivLogo.setColorFilter(iconColor);
        ivLogo.setImageResource(iconRes);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleColor);
        // The size is applied in raw pixels, so titleSize must already be converted from dp or sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public TextView getTvDot() {
        return tvDot;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * icon资源
     *
     * @param iconRes   icon资源
     * @param iconColor icon颜色
     */
    public void setIcon(int iconRes, int iconColor) {
        // Only records the values; the icon view stays unchanged until applyStyle.
        this.iconRes = iconRes;
        this.iconColor = iconColor;
    }

    /**
     * title
     *
     * @param title      标题
     * @param titleColor 标题颜色
     * @param titleSize  标题大小
     */
    public void setTitle(String title, int titleColor, int titleSize) {
        this.title = title;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }

    /**
     * 刷新
     */
    public void applyStyle() {
        refresh();
    }

    /**
     * Applies at once but leaves the stored fields alone, so a later applyStyle puts back the
     * values from setIcon and setTitle.
     */
    public void setColors(int imageRes, int colorFilter, int textColor) {
        ivLogo.setImageResource(imageRes);
        ivLogo.setColorFilter(colorFilter);
        tvTitle.setTextColor(textColor);
    }

    public void updateTab(int colorFilter, String text, int textColor) {
        ivLogo.setColorFilter(colorFilter);
        tvTitle.setText(text);
        tvTitle.setTextColor(textColor);
    }

    public void setDotVisible(boolean isShow) {
        // When the flag is off, the call does nothing and the dot keeps its current visibility.
        if (TabView.showDot) {
            tvDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
