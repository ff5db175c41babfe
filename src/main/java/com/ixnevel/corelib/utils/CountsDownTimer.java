package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * 60-second countdown on a "send the code again" text: while it runs the text shows the seconds
 * left, cannot be clicked and takes the disabled colour; at the end it asks again in the normal
 * colour.
 */
public class CountsDownTimer extends CountDownTimer {

    private final Context context;
    private final TextView textView;
    private final int normalColor;
    private final int disabledColor;

    public CountsDownTimer(Context context, TextView textView, int normalColor, int disabledColor) {
        super(60 * 1000L, 1000L);
        this.context = context;
        this.textView = textView;
        this.normalColor = normalColor;
        this.disabledColor = disabledColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(disabledColor);
        textView.setText(String.format(context.getString(R.string.txt_str_run_code),
                (int) (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setTextColor(normalColor);
        textView.setText(R.string.txt_str_re_ask_verify_code);
    }
}
