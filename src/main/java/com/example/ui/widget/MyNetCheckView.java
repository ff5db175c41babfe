/*
 * A network-check view with two panels: a loading panel with a rotating icon, progress number and
 * tip text, and an error panel. showLoading, showComplete and showError switch between the panels
 * and restyle the loading panel, and setProgress updates the number. The back icon finishes the
 * hosting Activity when the context is one. The help and right texts forward their clicks to a
 * NetCheckListener set through the overloaded setOnClickListener.
 */
package com.example.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * Description 网络监测view
 */
public class MyNetCheckView extends RelativeLayout {
    private Context context;

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private ImageView loadingIcon;
    private TextView progressText;
    private TextView unitText;
    private TextView progressTipText;
    private TextView helpText;
    private ImageView backIcon;
    private TextView rightText;

    private RotateAnimation rotateAnimation;

    public MyNetCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and added as this layout's child after its click
        // listeners are bound.
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_net_check_layout, null);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.blueRl);
        errorLayout = (RelativeLayout) v.findViewById(R.id.redRl);
        loadingIcon = (ImageView) v.findViewById(R.id.loading_complete_iv);
        progressText = (TextView) v.findViewById(R.id.progressTv);
        unitText = (TextView) v.findViewById(R.id.unitTv);
        progressTipText = (TextView) v.findViewById(R.id.progressTipTv);
        helpText = (TextView) v.findViewById(R.id.helpTv);
        backIcon = (ImageView) v.findViewById(R.id.backIv);
        rightText = (TextView) v.findViewById(R.id.rightTv);

        bindClickListeners();

        addView(v);

        ViewGroup.LayoutParams lp = loadingIcon.getLayoutParams();
        // Rotates from 359 down to 0 degrees, so the icon turns counterclockwise. The pivot is
        // half the icon's layout-params width and height in pixels. One turn takes 2000 ms and
        // repeats until cleared.
        rotateAnimation = new RotateAnimation(359, 0,
                lp.width / 2, lp.height / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2000);
    }

    private void bindClickListeners() {
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; with any other context the back icon
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        helpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHelpClick();
                }
            }
        });

        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setRightTv(String str) {
        rightText.setText(str);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        // The same rotation object is restarted on each call.
        loadingIcon.setImageResource(R.drawable.ic_net_check_loading);
        loadingIcon.startAnimation(rotateAnimation);
        progressText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        unitText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressTipText.setText("检测中...");
    }

    /**
     * Swaps in the finished icon, stops the rotation, forces the number to 100 and recolors the
     * number and unit with color_2684ff.
     */
    public void showComplete() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        loadingIcon.setImageResource(R.drawable.ic_net_check_complete_100);
        loadingIcon.clearAnimation();
        progressText.setTextColor(context.getResources().getColor(R.color.color_2684ff));
        setProgress("100");
        unitText.setTextColor(context.getResources().getColor(R.color.color_2684ff));
        progressTipText.setText("检测完成，全部正常");
    }

    /**
     * Only swaps the panels; the loading panel's icon and texts keep their last state.
     */
    public void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void setProgress(String progress) {
        progressText.setText(progress);
    }

    /**
     * Overridden to stop only the icon's rotation, so calling it on this view does not clear an
     * animation on the layout itself.
     */
    @Override
    public void clearAnimation() {
        loadingIcon.clearAnimation();
    }

    private NetCheckListener listener;

    /**
     * This overloads View.setOnClickListener with a different parameter type. It sets only the
     * listener for the help and right texts and does not make this layout clickable.
     */
    public void setOnClickListener(NetCheckListener listener) {
        this.listener = listener;
    }

    public interface NetCheckListener {
        void onHelpClick();

        void onRightClick();
    }
}
