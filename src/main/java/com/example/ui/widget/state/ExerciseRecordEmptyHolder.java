/*
 * Supplies BaseStateView with a view whose image, title and button come from public fields set on
 * the holder. createContentView inflates the layout unattached, applies each field only when it is
 * set, and always styles the button through ButtonStyler.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.ButtonStyler;
import com.example.ui.widget.state2.BaseStateView;

public class ExerciseRecordEmptyHolder extends BaseStateView {

    public ExerciseRecordEmptyHolder(Context context, View container) {
        super(context, container);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View emptyView = inflater.inflate(AppResources.LayoutRes.adapter_exercise_record_empty, container, false);

        ImageView cover = emptyView.findViewById(AppResources.IdRes.empty_cover);
        TextView titleText = emptyView.findViewById(AppResources.IdRes.empty_title);
        button = emptyView.findViewById(AppResources.IdRes.empty_button);

        // An iconRes of 0 or below keeps the layout's own image; an empty title or button text
        // likewise keeps the layout's text.
        if (iconRes > 0) {
            cover.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }

        if (buttonListener != null) {
            button.setOnClickListener(buttonListener);
        }

        ButtonStyler.getInstance().applyDefaultStyle(context, button);

        return emptyView;
    }


    /**
     * These fields are read only inside createContentView, so they must be assigned before it
     * runs; later changes don't reach a view that is already built.
     */
    public int iconRes;

    public String title;
    public String buttonText;
    public View.OnClickListener buttonListener;

    private TextView button;

}
