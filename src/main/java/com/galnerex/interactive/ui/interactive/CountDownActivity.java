/*
 * Shows a full-screen countdown for a caller that waits on a result. start launches it with
 * request code 100 and a fade transition, and onInitView schedules the first tick one second
 * later. Each tick reads the number shown in timerText, decrements it and schedules the next tick.
 * When the shown value is 1 the page returns result code 200 and finishes. Back presses are
 * swallowed, so the user cannot cancel it.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.statusbar.StatusBarUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.ExercisePresenter2;
import com.galnerex.interactive.ui.roleplay.view.SimpleView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class CountDownActivity extends XSBaseActivity implements SimpleView {

    private RelativeLayout timerLayout;
    private TextView timerText;
    /**
     * The count lives only in the text view. If the layout shows "3", the ticks show 2 and then 1,
     * and the next one returns 200. Text that isn't a number parses to 0, and zero or below stops
     * ticking without finishing.
     */
    private Handler countDownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int countTime = 0;
            try {
                countTime = Integer.valueOf(timerText.getText().toString());
            } catch (Exception e) {
            }
            if (countTime == 1) {
                setResult(200);
                finish();
            } else if (countTime > 1) {
                timerText.setText(String.valueOf(--countTime));
                countDownHandler.sendEmptyMessageDelayed(100, 1000);
            }
            return false;
        }
    });

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountDownActivity.class), 100);
        activity.overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_count_down;
    }

    public ExercisePresenter2 createPresenter() {
        return new ExercisePresenter2();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarUtils.setLightMode(getWindow(), true);
        timerLayout = (RelativeLayout) findViewById(R.id.timerRl);
        timerText = (TextView) findViewById(R.id.timerTv);
        countDownHandler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {

    }

    /**
     * Plays the same fade on exit as start uses on entry.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide);
    }

    /**
     * Empty on purpose, so back does nothing while counting.
     */
    @Override
    public void onBackPressed() {

    }
}
