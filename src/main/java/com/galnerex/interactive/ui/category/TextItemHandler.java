/*
 * Binds a paragraph row in one of two modes, chosen by its score. Unscored rows show the plain
 * text. When the row is playable, a frame view animates for the summed length of the reference
 * audio, and its listener then starts recording. Scored rows show the styled text and a score span
 * instead. Recording goes through data.recorder, and a time check in the buffer callback stops it
 * once it runs past the text's estimated duration. The listener must be set: without it,
 * startRecording and stopRecording do nothing and scores have nowhere to go.
 */
package com.galnerex.interactive.ui.category;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.engine.AudioEndInfo;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.FrameView;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.image.DensityUtil2;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

import org.json.JSONObject;

public class TextItemHandler implements ItemTypeDelegate {

    OnTextScoredListener listener;

    @Override
    public void handlerWayForItem(Object t, ItemAdapter.ItemHolder holder, int pos) {
        bindItem((TaskItem) t, holder, pos);
    }

    public interface OnTextScoredListener {
        void onScored(JSONObject result);
    }

    @Override
    public int getItemType(List tlist, int position) {
        return AppResources.InteractiveLayout.item_task_text;
    }

    public void bindItem(TaskItem data, ItemAdapter.ItemHolder holder, int pos) {
        TextView textView = (TextView) holder.getView(AppResources.IdIds.textTv);
        RelativeLayout bottomLayout = (RelativeLayout) holder.getView(AppResources.IdIds.bottomLl);
        RelativeLayout scoreRl = (RelativeLayout) holder.getView(AppResources.IdIds.scoreRl);
        TextView scoreTv = (TextView) holder.getView(AppResources.IdIds.scoreTv);
        LinearLayout evaLayout = (LinearLayout) holder.getView(AppResources.IdIds.evaLl);
        FrameView frameView = (FrameView) holder.getView(AppResources.IdIds.playFv);
        RecordProgress2 recordProgress = (RecordProgress2) holder.getView(AppResources.IdIds.recordRp);
        frameView.setAutoCancel(false);
        recordProgress.setAutoCancel(false);
        // The frame view's listener starts recording, but only for playable items.
        frameView.setListener(() -> {
            if (data.playable) {
                startRecording(frameView, recordProgress, data);
            }
        });

        // Any running reference playback is stopped first. The tap then toggles between starting
        // and stopping a recording.
        recordProgress.setOnClickListener(v -> {
            if (frameView.isPlaying()) data.recorder.stopPlaying();
            if (recordProgress.isCircleActive()) {
                stopRecording(data, frameView, recordProgress);
            } else {
                startRecording(frameView, recordProgress, data);
            }

        });
        // Both paddings are 17dp; the 37dp bottom is used whenever the bottom layout is visible,
        // leaving room for it under the text.
        int padding = DensityUtil2.dip2px(textView.getContext(), 17.0F);
        int paddingBottom = DensityUtil2.dip2px(textView.getContext(), 37.0F);
        // A negative score, including the default -1, means the row has not been scored yet.
        if (0 > data.score) {
            textView.setText(data.text);
            if (!data.playable) {
                XSResourceUtil.setViewBackGround(textView, XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.bg_rect_shadow_6_dp));
                bottomLayout.setVisibility(View.GONE);
                textView.setPadding(padding, padding, padding, padding);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                evaLayout.setVisibility(View.VISIBLE);
                scoreRl.setVisibility(View.INVISIBLE);
                textView.setPadding(padding, padding, padding, paddingBottom);
                XSResourceUtil.setViewBackGround(textView, XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.bg_rect_6dp_color_f3f8ec));
                // Sums the durations of all reference files; for example, files of 3000 and 4500
                // give 7500 for the frame animation.
                long fileDuration = 0;
                for (String path : data.audioPaths) {
                    fileDuration += FileUtil.getDuration(path);
                }
                recordProgress.setProgressTime(InteractiveJsonParser.estimateDuration(data.text));
                // The animation is not started again while a recording is in progress, so a rebind
                // during recording does not restart playback.
                if (!recordProgress.isCircleActive()) {
                    frameView.startFrameAnimation(fileDuration);
                }
            }
        } else {
            // In the scored mode the recording controls are hidden and the score area is shown.
            bottomLayout.setVisibility(View.VISIBLE);
            textView.setText(data.displayText);
            XSResourceUtil.setViewBackGround(textView, XSResourceUtil.getDrawableCompat(AppResources.DrawableIds.bg_rect_shadow_6_dp));
            showScore(data.score, scoreTv, scoreRl);
            evaLayout.setVisibility(View.GONE);
            textView.setPadding(padding, padding, padding, paddingBottom);
        }

    }


    /**
     * Does nothing without a listener. Otherwise it stops the frame animation, starts the record
     * circle and records into data.audioPath.
     */
    private void startRecording(FrameView frameView, RecordProgress2 recordProgress, TaskItem data) {
        if (listener != null) {
            frameView.stopFrameAnimation();
            recordProgress.startCircle();
            data.recorder.startRecording(data.audioPath, new XSSoundEngineHelper.XSSoundCallBack() {
                // oldtime stays 0 until onStartRecord, which holds off the time check; stopPosted
                // makes sure only one stop is ever posted.
                long oldtime = 0;
                boolean stopPosted = false;

                @Override
                public void onReady() {

                }

                @Override
                public void onResult(JSONObject result) {
                    // The result is handed on from whatever thread the engine uses, with no switch
                    // to the main thread.
                    if (listener != null) {
                        TextItemHandler.this.listener.onScored(result);
                    }
                }

                @Override
                public void onError(int errorID, String errorMessage) {
                    Log.e("yxw", "code: " + errorID);
                }

                @Override
                public void onUpdateVolume(int volume) {

                }

                @Override
                public void onEnd(AudioEndInfo info) {
                    // Cancelling the animation touches the view, so it is posted to the main
                    // thread.
                    UIThreadUtil.ensureRunOnMainThread(() -> recordProgress.cancelAnimation());
                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onStartRecord() {
                    oldtime = System.currentTimeMillis();
                }

                @Override
                public void onRecordingBuffer(byte[] datas, int len) {
                    // 最大录音时长
                    if (oldtime > 0 && !stopPosted && System.currentTimeMillis() - oldtime > InteractiveJsonParser.estimateDuration(data.text)) {
                        // The estimate is compared with a difference of currentTimeMillis values,
                        // so it is treated as milliseconds. For example, with an estimate of 5000
                        // and onStartRecord at time 1000, the first buffer after time 6000 posts
                        // the stop and later buffers skip it.
                        stopPosted = true;
                        Log.e("yxw", "停止录音了------------");
                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                stopRecording(data, frameView, recordProgress);
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Does nothing without a listener. Otherwise it swaps the circle for the record animation and
     * tells the recorder to stop. That animation is cancelled by onEnd.
     */
    private void stopRecording(TaskItem data, FrameView frameView, RecordProgress2 recordProgress) {

        if (listener != null) {
            frameView.stopFrameAnimation();
            recordProgress.stopCircle();
            recordProgress.startAnimation();
            data.recorder.stopRecording();
        }
    }

    private void showScore(int score, TextView scoreTv, RelativeLayout scoreRl) {
        scoreRl.setVisibility(View.VISIBLE);
        // The text comes from the parser's score span for the numeric score.
        scoreTv.setText(InteractiveJsonParser.buildScoreSpan(score));
    }

    /**
     * Passing null turns off recording for every row this handler binds.
     */
    public void setListener(OnTextScoredListener listener) {
        this.listener = listener;
    }
}
