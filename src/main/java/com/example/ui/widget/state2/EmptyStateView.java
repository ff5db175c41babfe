/*
 * Empty-data screen that inflates its layout and overrides icon, texts and button action from
 * public fields. Those fields are read only when createContentView runs, so they must be set
 * before getView; later changes need another getView call.
 */
package com.example.ui.widget.state2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.AppResources;

/**
 * 空状态的视图
 */
public class EmptyStateView extends BaseStateView {

    /**
     * Zero or empty values keep whatever the layout defines.
     */
    public int iconRes;
    public String title;
    public String subTitle;
    public String buttonText;
    public View.OnClickListener onButtonClick;

    public EmptyStateView(Context context, View partentView) {
        super(context, partentView);
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // Inflated with attachToRoot false because attachContent adds the view itself after
        // clearing the parent.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.adapter_empty_data, parent, false);
        ImageView icon = (ImageView) view.findViewById(AppResources.IdRes.icon);
        TextView title = (TextView) view.findViewById(AppResources.IdRes.title);
        TextView subTitle = (TextView) view.findViewById(AppResources.IdRes.sub_title);
        TextView button = (TextView) view.findViewById(AppResources.IdRes.empty_button);
        // Resource ids are positive, so 0 means no override.
        if(iconRes > 0){
            icon.setImageResource(iconRes);
        }
        if(!TextUtils.isEmpty(this.title)){
            title.setText(this.title);
        }
        if(!TextUtils.isEmpty(this.subTitle)){
            subTitle.setText(this.subTitle);
        }
        if(!TextUtils.isEmpty(this.buttonText)){
            button.setText(this.buttonText);
        }
        // Without a listener the button keeps any click behavior the layout gives it.
        if(onButtonClick != null){
            button.setOnClickListener(onButtonClick);
        }
        return view;
    }
}
