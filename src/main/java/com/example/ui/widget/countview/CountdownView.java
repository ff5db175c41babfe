/*
 * Verification-code button text driven by the CountdownManager registered under the mobile key.
 * startCountdown creates or reuses that manager and registers the view as its listener. Each tick
 * disables clicks and shows the formatted count. Finish re-enables the view and shows the retry
 * text. setMobile and setCurrentCount let a newly created view reconnect to a countdown already
 * running for the same number. Detaching clears the listener so a detached view is not updated.
 */
package com.example.ui.widget.countview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.example.ui.AppResources;

/**
 * @description：倒计时TextView
 */
public class CountdownView extends AppCompatTextView implements CountdownManager.CountListener {
    /**
     * Key for the manager; startCountdown needs it non-null because ConcurrentHashMap rejects null
     * keys.
     */
    private String mobile;
    private String askText;
    private String reaskText;
    /**
     * Format string filled by String.format with the remaining count in onTick.
     */
    private String countText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        askText = getResources().getString(AppResources.StringRes.txt_str_ask_verify_code);
        reaskText = getResources().getString(AppResources.StringRes.txt_str_re_ask_verify_code);
        countText = getResources().getString(AppResources.StringRes.txt_str_run_code);
    }

    /**
     * Only inflation calls onFinishInflate, so a view built in code starts without askText.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setText(askText);
    }


    /**
     * 设置手机号作为倒计时器的唯一标识
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        bindMobile(mobile);
    }

    /**
     * Attaches only to a countdown already running; the text updates at the next tick unless
     * setCurrentCount is also called.
     */
    private void bindMobile(String mobile){
        CountdownManager manager = CountdownManager.find(mobile);
        if(null != manager){
            manager.setListener(this);
        }
    }

    private void initView() {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the listener is cleared; the manager keeps counting, and a later setMobile can
        // rebind.
        if(!TextUtils.isEmpty(mobile)){
            CountdownManager manager = CountdownManager.find(mobile);
            if(null != manager){
                manager.clearListener();
            }
        }
    }

    /**
     * Registers the listener before start so the immediate first message already reaches this
     * view.
     */
    public void startCountdown(){
        CountdownManager manager = CountdownManager.getOrCreate(mobile);
        manager.setListener(this);
        manager.start();
    }

    @Override
    public void onTick(int newCount) {
        if (isClickable()) {
            setClickable(false);
        }
        // For example, a count of 42 is inserted into countText to form the displayed text.
        setText(String.format(countText, newCount));
        setTextColor(getResources().getColor(AppResources.ColorRes.colorCommonHint));
    }

    @Override
    public void onFinish() {
        // Clickability is restored here and is the only thing that re-enables the view after a
        // countdown.
        if (!isClickable()) {
            setClickable(true);
        }
        setText(reaskText);
        setTextColor(getResources().getColor(AppResources.ColorRes.colorPrimary));
    }

    /**
     * @description: 绑定当前状态
     */
    public void setCurrentCount(String mobile){
        // exists is checked first because getOrCreate would otherwise register an idle manager.
        if(CountdownManager.exists(mobile)){
            // Returns the existing manager here, so the current count is shown at once instead of
            // after the next tick.
            CountdownManager manager = CountdownManager.getOrCreate(mobile);
            onTick(manager.count);
        }
    }
}
