/*
 * Error screen built like the empty-state view, using the network-error layout and its own button
 * id. The public fields are read only when createContentView runs, so they must be set before
 * getView.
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
 * 错误状态的视图
 */
public class ErrorStateView extends BaseStateView {

    /**
     * Zero or empty values keep whatever the layout defines.
     */
    public int iconRes;
    public String title;
    public String subTitle;
    public String buttonText;
    public View.OnClickListener onButtonClick;

    public ErrorStateView(Context context, View partentView) {
        super(context, partentView);
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // Not attached here; attachContent adds the view after clearing the container.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.adapter_network_error, parent, false);
        ImageView icon = (ImageView) view.findViewById(AppResources.IdRes.icon);
        TextView title = (TextView) view.findViewById(AppResources.IdRes.title);
        TextView subTitle = (TextView) view.findViewById(AppResources.IdRes.sub_title);
        TextView button = (TextView) view.findViewById(AppResources.IdRes.error_button);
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
