/*
 * Shows a circular countdown around an icon that fills over a set duration and reports start,
 * cancel and finish to a RecordCallback. start() fixes an end time and runs a Timer task every 20
 * ms on a background thread. The task turns the remaining time into progress on a 0 to 10000 scale
 * and posts it through a Handler, which updates the CircleProgress and, for finish or cancel
 * messages, clears running and notifies. The timer methods, cancel and the task body all lock on
 * the view, and a task that is no longer the current timerTask does nothing. Set the duration with
 * setContinuedTime before calling start.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.AppResources;
import com.example.ui.image.DensityUtil2;

import java.util.Timer;
import java.util.TimerTask;

public class RecordProgress extends RelativeLayout implements View.OnClickListener {
    private ImageView iconView;
    private CircleProgress circleProgress;

    // 可用时背景
    private int bgResId;
    // 未生效背景色
    private int unBgResId;
    private int iconResId;
    private int progressBgColor;
    /**
     * Icon and ring size in pixels, which also scales the stroke width and the icon padding.
     */
    private float contentWidth;
    private float contentHeight;
    private Timer timer;
    private ProgressTask timerTask;
    private long continuedTime; // 持续时长
    private long endTime;
    private ClickListener clickListener;
    private RecordCallback callback;
    /**
     * While false, clicks during a run are ignored rather than cancelling it.
     */
    private boolean executionClick = false;
    private boolean running = false;
    private boolean enabled = true;
    /**
     * Created with the view, so messages are handled on the looper of the thread that constructed
     * it, away from the Timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                // arg1 gives the kind of message: 2 is a progress tick carrying arg2, 3 is finish
                // and 4 is cancel.
                case 1:
                    int progress = 0;
                    switch (msg.arg1) {
                        case 2:
                            progress = msg.arg2;
                            break;
                        // progress stays 0 in this case, so after a finish the ring shows 0 even
                        // though complete() sends 10000.
                        case 3:
                            running = false;
                            notifyFinish();
                            break;
                        case 4:
                            running = false;
                            notifyCancel();
                            break;
                        default:
                            break;
                    }
                    circleProgress.setProgress(progress);
                    result = true;
                    break;
            }
            // return true就不会调用Handler的handleMessage
            return result;
        }
    });

    public RecordProgress(Context context) {
        super(context);
        init(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        // Missing attributes fall back to a white progress colour and 100 dp for both content
        // sizes.
        TypedArray types = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.RecordProgress);
        iconResId = types.getResourceId(AppResources.StyleableRes.RecordProgress_record_icon, 0);
        bgResId = types.getResourceId(AppResources.StyleableRes.RecordProgress_record_background_color, 0);
        unBgResId = types.getResourceId(AppResources.StyleableRes.RecordProgress_record_un_background_color, 0);
        progressBgColor = types.getColor(AppResources.StyleableRes.RecordProgress_record_progress_background_color, ContextCompat.getColor(context, android.R.color.white));
        contentWidth = types.getDimension(AppResources.StyleableRes.RecordProgress_record_conent_width, DensityUtil2.dpToPx(context, 100.0f));
        contentHeight = types.getDimension(AppResources.StyleableRes.RecordProgress_record_conent_height, DensityUtil2.dpToPx(context, 100.0f));
        types.recycle();
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_record_progress, this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(AppResources.IdRes.core_icon);
        MarginLayoutParams params = (MarginLayoutParams) iconView.getLayoutParams();
        params.width = (int) contentWidth;
        params.height = (int) contentHeight;
        iconView.setLayoutParams(params);

        circleProgress = (CircleProgress) findViewById(AppResources.IdRes.circle_progress);
        MarginLayoutParams layoutParams = (MarginLayoutParams) iconView.getLayoutParams();
        layoutParams.width = (int) contentWidth;
        layoutParams.height = (int) contentHeight;
        circleProgress.setLayoutParams(layoutParams);
        // Max 10000 matches the scale that ProgressTask computes.
        circleProgress.setMax(10000);
        circleProgress.setFinishedStrokeColor(progressBgColor);
        // Strokes are 1/22 of the content width, so a 220 px content gives 10 px strokes.
        circleProgress.setFinishedStrokeWidth(contentWidth / 22);
        circleProgress.setUnfinishedStrokeWidth(contentWidth / 22);

        iconView.setImageResource(iconResId);
        iconView.setBackgroundResource(bgResId);
        // Padding is 1/8 of the content width: 220 px gives 27 px on each side.
        int padding = (int) (contentWidth / 8);
        iconView.setPadding(padding, padding, padding, padding);

        setOnClickListener(this);
    }

    /**
     * A disabled view swallows clicks. While running, a click cancels only if executionClick is
     * set. When idle, the click goes to clickListener.
     */
    public void onClick(View view) {
        if (!enabled) {
            return;
        }
        if (running) {
            if (executionClick) {
                cancel();
                return;
            }
            return;
        } else if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void start() {
        running = true;
        // Progress comes from the wall clock measured against this end time, so missed ticks do
        // not slow the record. With continuedTime 0, the first tick completes at once.
        endTime = System.currentTimeMillis() + continuedTime;
        startTimer();
        notifyStart();
    }

    public void setMaxProgress(int maxProgress) {
        if (circleProgress != null) {
            circleProgress.setMax(maxProgress);
        }
    }

    public void setProgress(int progress) {
        if (circleProgress != null) {
            circleProgress.setProgress(progress);
        }
    }

    public void setExecutionClick(boolean executionClick) {
        this.executionClick = executionClick;
    }

    public void setContinuedTime(long continuedTime) {
        this.continuedTime = continuedTime;
    }

    /**
     * Keeps its own flag, which onClick reads, and swaps the icon background between the enabled
     * and disabled resources.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (iconView != null) {
            iconView.setBackgroundResource(this.enabled ? bgResId : unBgResId);
        }
    }

    private synchronized void startTimer() {
        // Stopping any earlier Timer leaves only one task feeding the handler. The 0 delay makes
        // the first tick immediate.
        stopTimer();
        Log.w("RecordProgress", "开启定时器");
        timer = new Timer();
        timerTask = new ProgressTask();
        timer.schedule(timerTask, 0, 20);
    }

    public synchronized void stopTimer() {
        Log.w("RecordProgress", "关闭定时器");
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
            // Nulling timerTask makes any run that is already waiting on the lock return at its
            // identity check.
            timerTask = null;
        }
    }

    public synchronized void cancel() {
        // A running record whose task is already gone has posted its finish message.
        boolean finishPending = running && timerTask == null;
        stopTimer();
        // Otherwise a cancel message would follow the finish message already in the queue.
        if (!finishPending) {
            sendProgressMessage(0, 4);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A record detached before its end, e.g. a list row scrolled away, goes on to its end time.
        if (running && timerTask != null) {
            // startTimer builds a fresh task but keeps endTime. Time spent detached therefore
            // counts, and a record already past its end completes on the first tick.
            startTimer();
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the Timer stops; the task is kept so that attaching again resumes the record.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void complete() {
        stopTimer();
        // By this point stopTimer has nulled timerTask, which is how cancel spots a finish still
        // waiting in the queue.
        sendProgressMessage(10000, 3);
    }

    private void sendProgressMessage(int progress, int arg1) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.arg2 = progress;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void notifyFinish() {
        // Empties the ring before telling the callback.
        circleProgress.setProgress(0.0F);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setRecordProgressListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRecordProgressCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public interface ClickListener {
        void onClick(View view);
    }

    public interface RecordCallback {
        void onStart();

        void onCancel();

        void onFinish();
    }

    private class ProgressTask extends TimerTask {

        public void run() {
            synchronized (RecordProgress.this) {
                // A task that was cancelled or replaced after being scheduled can still run once,
                // and this check discards that run.
                if (timerTask != this) {
                    return;
                }
                long current = System.currentTimeMillis();
                if (current >= endTime) {
                    complete();
                    Log.w("RecordProgress", "执行中完成");
                    return;
                }
                // Example: continuedTime 5000 ms with 2000 ms left gives 1 - 0.4 = 0.6, which is
                // sent as 6000.
                double progressDouble = 1.0D - ((double) (endTime - current)
                        / continuedTime);
                int progress = (int) (progressDouble * 10000.0D);
                sendProgressMessage(progress, 2);
            }
        }
    }
}
