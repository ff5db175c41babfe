/*
 * A settings-style row with an icon, title, optional subtitle, image, switch and enter arrow,
 * configured from XML attributes. readAttributes stores the attribute values and inflates the
 * row's children into this layout. onFinishInflate then looks up the child views and applies the
 * stored values, so setters that touch child views work only after inflation. The one-argument
 * constructor reads no attributes and does not inflate the row.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyInfoItemView extends LinearLayout {

    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView enterIcon;
    private SimpleDraweeView draweeView;
    private Switch switchView;

    private Context context;
    private int iconRes;
    private String title;
    private String subtitle;
    private boolean showEnter;
    private boolean showEnterIcon;

    public MyInfoItemView(Context context) {
        super(context);
    }

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The values are kept in fields because the child views are bound later, in onFinishInflate. A
     * missing string comes back null and an absent icon comes back 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MyInfoItemView);
        this.context = context;
        iconRes = ta.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon, 0);
        title = ta.getString(R.styleable.MyInfoItemView_my_info_item_title);
        subtitle = ta.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        showEnter = ta.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, false);
        showEnterIcon = ta.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, true);

        // Inflating with this layout as the root attaches the row's views directly to it.
        LayoutInflater.from(context).inflate(R.layout.view_my_info_item, this);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.color.color_ffffff);
        icon = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        subtitleView = (TextView) findViewById(R.id.item_subtitle);
        enterIcon = (ImageView) findViewById(R.id.item_icon_enter);
        draweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);
        switchView = (Switch) findViewById(R.id.item_switch);

        icon.setImageResource(iconRes);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Icon resource 0 means no icon was given, so the icon is removed from the layout.
        icon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        subtitleView.setVisibility(showEnter ? VISIBLE : GONE);
        // INVISIBLE is used rather than GONE, so the arrow's space is kept.
        enterIcon.setVisibility(showEnterIcon ? VISIBLE : View.INVISIBLE);
    }

    public void setTitleIcon(int rawId) {
        Drawable drawabled = ContextCompat.getDrawable(context, rawId);
        // The drawable goes on the title's right side at its intrinsic size.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabled, null);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        if(titleView != null){
            titleView.setOnClickListener(listener);
        }
    }

    /**
     * Null or empty text hides the subtitle instead of showing a blank one; any other text shows
     * it.
     */
    public void setSubTitleView(String string) {
        if (TextUtils.isEmpty(string)) {
            subtitleView.setVisibility(GONE);
            return;
        }

        subtitleView.setText(string);
        subtitleView.setVisibility(VISIBLE);
    }

    /**
     * Hides the subtitle, image and arrow, so the row shows only the title side and the switch.
     */
    public void showSwitchOnly() {
        switchView.setVisibility(VISIBLE);
        subtitleView.setVisibility(GONE);
        draweeView.setVisibility(GONE);
        enterIcon.setVisibility(GONE);
    }

    public Switch getSwitchView() {
        return switchView;
    }

    public void setEnterViewRes(int resId) {
        enterIcon.setImageResource(resId);
    }

    public void setSubTitleViewColor(int color) {
        subtitleView.setTextColor(color);
    }

    /**
     * An empty url hides the image view, but the load is still passed to ImageLoader with the
     * placeholder.
     */
    public void loadDrawee(String url, Drawable placeholder) {
        if (draweeView != null) {
            draweeView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
            ImageLoader.getInstance().loadWithPlaceholder(draweeView, url, placeholder);
        }
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return draweeView;
    }
}
