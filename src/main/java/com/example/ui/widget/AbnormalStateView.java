/*
 * Wraps a single content child with a shared loading and error overlay, and switches among the
 * three by an integer state. The content must be the layout's first child in XML. onFinishInflate
 * then adds the overlay, looks up its error and progress views, and starts in the loading state
 * with the content hidden. setState and setErrorOnClickListener both use those lookups, so they
 * can only be called after inflation has finished.
 */
package com.example.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.example.ui.R;

/**
 * @Description 根据状态切换显示
 */
public class AbnormalStateView extends FrameLayout {

    private View contentView;
    private Context context;
    private View abnormalView;
    private View progressView;
    private View errorView;

    public AbnormalStateView(Context context) {
        super(context);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbnormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is read before the overlay is inflated, so index 0 is the XML child and not the
        // overlay.
        contentView = this.getChildAt(0);
        // With a non-null root, the inflater attaches the layout to this frame and returns the
        // frame itself, so the lookups below search the whole view.
        abnormalView = LayoutInflater.from(context).inflate(R.layout.view_abnormal, this);

        errorView = abnormalView.findViewById(R.id.load_error);
        progressView = abnormalView.findViewById(R.id.progress);

        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void setErrorOnClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    /**
     * 1 shows the content, 2 shows loading and 3 shows the error; any other value changes nothing.
     * Each case also starts a fresh fade on all three views, fading in only the one being shown.
     */
    public void setState(int status) {
        switch (status) {
            // content shown
            case 1: {
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);

                contentView.startAnimation(getAplha0To1());
                errorView.startAnimation(getAplha1To0());
                progressView.startAnimation(getAplha1To0());
                break;
            }

            // loading
            case 2: {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha1To0());
                progressView.startAnimation(getAplha0To1());
                break;
            }

            // error
            case 3: {
                contentView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);

                contentView.startAnimation(getAplha1To0());
                errorView.startAnimation(getAplha0To1());
                progressView.startAnimation(getAplha1To0());
                break;
            }
        }
    }

    /**
     * Each call loads a new Animation instance, so the three views never share one.
     */
    public Animation getAplha1To0() {
        return AnimationUtils.loadAnimation(context, R.anim.anim_alpha_hide);
    }

    public Animation getAplha0To1() {
        return AnimationUtils.loadAnimation(context, R.anim.anim_alpha_show);
    }
}
