/*
 * A progress dialog with a custom layout: a text label and a logo that spins while the dialog is
 * shown. setText2 stores the label. onCreate sets the layout, wraps and raises the window, and
 * copies the stored text into its view. show() then starts an endless rotation on the logo found
 * in onCreate. The text must therefore be set before the first show, since onCreate runs during
 * that first show and is the only place the label is applied.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;

public class LoadingDialog2 extends ProgressDialog {

    private ImageView logoView;
    /**
     * Kept until onCreate; later changes do not update the visible label.
     */
    private String text;

    public LoadingDialog2(Context context, int theme) {
        super(context, AppResources.StyleRes.CustomDialog);
    }

    public void setText2(String text) {
        this.text = text;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_text_loading);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Shifts the window 30dp upward from its gravity position, converted to pixels for the
            // device.
            layoutParams.y = DensityUtil2.dpToPx(getContext(), -30);
            window.setAttributes(layoutParams);

            TextView textView = findViewById(AppResources.IdRes.id_tv_toast);
            textView.setText(text);
            logoView = findViewById(AppResources.IdRes.id_dialog_logo);
        }
    }

    @Override public void show() {
        // super.show() runs first because it triggers onCreate on the first show, which is where
        // logoView is looked up.
        super.show();
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 360, layoutParams.width / 2, layoutParams.height / 2);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // One full turn every 3000 ms, slowing within each turn and restarting from 0 degrees
        // indefinitely.
        rotateAnimation.setDuration(3000);
        logoView.startAnimation(rotateAnimation);
    }
}
