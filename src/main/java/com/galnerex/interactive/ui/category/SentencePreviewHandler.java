/*
 * Binds one sentence row: its text, a colour-graded score, and three RecordProgress2 controls that
 * play the reference audio, record and score the sentence, and play back the user's own recording.
 * Playback, recording and the enable state of outside controls all go through the item's callback.
 * Scoring results come back on the main thread and are handed to the listener together with the
 * item. The fields remember the controls of the rows last touched, so a tap in one row can stop
 * circles started in another. While the remembered record control is running, row taps are
 * ignored.
 */
package com.galnerex.interactive.ui.category;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.engine.AudioEndInfo;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

import org.json.JSONObject;

public class SentencePreviewHandler implements ItemTypeDelegate {
    /**
     * These four fields are shared by every row this handler binds and are set only from click
     * handlers. The locals of the same names in bindItem belong to the single row being bound.
     */
    RecordProgress2 recordProgress;
    RecordProgress2 myRecordProgress;
    RecordProgress2 playProgress;
    /**
     * When null, row taps and the record control do nothing.
     */
    OnSentenceScoredListener listener;

    @Override
    public void handlerWayForItem(Object t, ItemAdapter.ItemHolder holder, int pos) {
        bindItem((WordItem) t, holder, pos);
    }

    public interface OnSentenceScoredListener {
        /**
         * Called on the main thread with the engine's raw result JSON and the row's item.
         */
        void onScored(JSONObject result, WordItem item);
    }

    public void setListener(OnSentenceScoredListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List tlist, int position) {
        // Every row handled here uses the same layout, whatever the list or position.
        return AppResources.InteractiveLayout.item_task_sentence_preview;
    }

    public void bindItem(WordItem data, ItemAdapter.ItemHolder holder, int pos) {
        // The phonetic form is shown when present; otherwise the plain word is shown.
        holder.setText(AppResources.IdIds.contentTv, TextUtils.isEmpty(data.phonetic) ? data.word : data.phonetic);
        RecordProgress2 playProgress = (RecordProgress2) holder.getView(AppResources.IdIds.playRp);
        RecordProgress2 recordProgress = (RecordProgress2) holder.getView(AppResources.IdIds.recordRp);
        RecordProgress2 myRecordProgress = (RecordProgress2) holder.getView(AppResources.IdIds.myRp);
        TextView scoreTv = (TextView) holder.getView(AppResources.IdIds.scoreTv);
        TextView scoreDesTv = (TextView) holder.getView(AppResources.IdIds.scoreDesTv);
        scoreTv.setText(TextUtils.isEmpty(data.score) ? "" : data.score);
        int intScore = XSNumberFormatUtils.stringFormatInt(data.score);
        // Thresholds pick the colour: a score of "59" gives grade_1, "72" gives grade_2 because 72
        // is not below 60 but is below 85, and "85" gives grade_3.
        scoreTv.setTextColor(XSResourceUtil.getColor(intScore < 60 ? AppResources.ColorIds.color_answer_grade_1 : intScore < 85 ? AppResources.ColorIds.color_answer_grade_2 : AppResources.ColorIds.color_answer_grade_3));
        LinearLayout buttonsContainer = (LinearLayout) holder.getView(AppResources.IdIds.buttonLl);
        LinearLayout rootContainer = (LinearLayout) holder.getView(AppResources.IdIds.parentLl);
        // The feedback check at the end of bindItem sets the background again, so its choice is
        // the one that stays.
        if (data.showButtons) {
            buttonsContainer.setVisibility(View.VISIBLE);
            rootContainer.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
        } else {
            buttonsContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.feedback)) {
                rootContainer.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
            } else {
                rootContainer.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.white));
            }
        }

        // A tap on the row is refused while the last-started record control is running. Otherwise
        // it remembers this row's record control, reports the current button visibility to the
        // callback, stops playback, and stops the circles of the remembered play and own-recording
        // controls.
        rootContainer.setOnClickListener(v -> {
            //@formatter:off
            if(listener == null || (this.recordProgress!=null&&this.recordProgress.isRunning())) return; // 有item 处于录音的状态
            this.recordProgress = recordProgress;
            data.callback.onItemStatusChanged(pos, data,buttonsContainer.getVisibility());
            data.callback.stopPlay();
            if (this.playProgress != null) this.playProgress.stopCircle();
            if (this.myRecordProgress != null) this.myRecordProgress.stopCircle();
            //@formatter:on
        });

        //录音逻辑
        recordProgress.cancelAnimation();
        // Every bind resets all three controls to state 0, so a reused holder does not keep
        // another row's disabled or dimmed look.
        setProgressState(playProgress, recordProgress, myRecordProgress, 0);
        // Only the first URL is used. With no URL, the play control gets no duration, and its click
        // listener is cleared so a reused holder cannot play the previous row's audio.
        if (data.audioUrls.size() >= 1) {
            String fileUrl = FileUtil.getFileUrl(data.audioUrls.get(0));
            playProgress.setProgressTime(FileUtil.getDuration(fileUrl));
            // The record control's time comes from an estimate based on the word text, not from
            // any audio file.
            recordProgress.setProgressTime(InteractiveJsonParser.estimateDuration(data.word));
            // Acts as a toggle. A second tap stops the circle and re-enables recording. Otherwise
            // the own-recording circle is stopped first, so only one playback circle runs at a
            // time.
            playProgress.setOnClickListener(v -> {
                setProgressState(playProgress, recordProgress, myRecordProgress, 0);
                this.playProgress = playProgress;
                data.callback.stopPlay();
                if (playProgress.isCircleActive()) {
                    playProgress.stopCircle();
                    data.callback.setRecordState(true);
                } else {
                    myRecordProgress.stopCircle();
                    playProgress.startCircle();
                    data.callback.playAudio(fileUrl);
                    data.callback.setRecordState(false);
                }
            });
            // While the play circle runs, recording is disabled through the callback; it is
            // enabled again when the circle is cancelled.
            playProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
                @Override
                public void onStart() {
                    data.callback.setRecordState(false);
                }

                @Override
                public void onCancel() {
                    data.callback.setRecordState(true);
                }
            });
        } else {
            playProgress.setOnClickListener(null);
        }

        // Acts as a toggle. If the circle is active, resetControls stops the recording and both
        // states are re-enabled. Otherwise state 1 leaves only this control clickable so the user
        // can stop, and the engine starts recording the word for this position.
        recordProgress.setOnClickListener(v -> {
            //@formatter:off
            if(listener == null) return;
            myRecordProgress.stopCircle();
            playProgress.stopCircle();
            data.callback.stopPlay();
            if (recordProgress.isCircleActive()) {
                resetControls(data, playProgress, recordProgress, myRecordProgress);
                data.callback.setRecordState(true);
                data.callback.setPlayState(true);
            } else {
                setProgressState(playProgress,recordProgress,myRecordProgress,1);
                recordProgress.startCircle();
                data.callback.startRecord(data.word, pos, "en.sent.score", new XSSoundEngineHelper.XSSoundCallBack() {

                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onResult(JSONObject result) {
                        // The engine may call back off the main thread, so the UI reset and the
                        // listener call are posted to it.
                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                setProgressState(playProgress, recordProgress, myRecordProgress, 0);
                                if(listener!=null) {
                                    listener.onScored(result, data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorID, String errorMessage) {
                    }

                    @Override
                    public void onUpdateVolume(int volume) {
                        // 音量等级
                    }

                    @Override
                    public void onEnd(AudioEndInfo info) {

                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                setProgressState(playProgress, recordProgress, myRecordProgress, 0);

                                // A nonzero end code cancels the animation that resetControls
                                // started on the record control; code 0 leaves it running.
                                if (info.getCode() != 0) {
                                    Log.e("yxw", "action: " + pos);
                                    recordProgress.cancelAnimation();
                                }
                            }
                        });
                    }

                    @Override
                    public void onRecordStop() {

                    }

                    @Override
                    public void onStartRecord() {

                    }

                    @Override
                    public void onRecordingBuffer(byte[] datas, int len) {

                    }
                });
                // Outside record and play controls stay disabled for as long as this recording
                // lasts.
                data.callback.setRecordState(false);
                data.callback.setPlayState(false);
            }
            //@formatter:on
        });
        // onCancel handles the end of the record circle in the same way as a second tap: it
        // re-enables the outside controls and stops the recording through resetControls.
        recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                data.callback.setRecordState(false);
                data.callback.setPlayState(false);
            }

            @Override
            public void onCancel() {
                data.callback.setRecordState(true);
                data.callback.setPlayState(true);
                resetControls(data, playProgress, recordProgress, myRecordProgress);
            }
        });
        myRecordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                data.callback.setRecordState(false);
            }

            @Override
            public void onCancel() {
                data.callback.setRecordState(true);
            }
        });
        // Acts as a toggle for the user's own recording. The duration is read from data.audioPath
        // on each tap, so it matches the file as it is at that moment.
        myRecordProgress.setOnClickListener(v -> {
            this.myRecordProgress = myRecordProgress;
            setProgressState(playProgress, recordProgress, myRecordProgress, 0);
            data.callback.stopPlay();
            if (myRecordProgress.isCircleActive()) {
                myRecordProgress.stopCircle();
                data.callback.setRecordState(true);
            } else {
                myRecordProgress.setProgressTime(FileUtil.getDuration(data.audioPath));
                playProgress.stopCircle();
                myRecordProgress.startCircle();
                data.callback.playAudio(data.audioPath);
                data.callback.setRecordState(false);
            }
        });
        TextView tipErrorTv = (TextView) holder.getView(AppResources.IdIds.tipErrorTv);
        // With no feedback, the tip is shown instead of the score and its description, and the
        // background stays grey.
        if (TextUtils.isEmpty(data.feedback)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            scoreDesTv.setVisibility(View.GONE);
            rootContainer.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            scoreDesTv.setVisibility(View.VISIBLE);
            rootContainer.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.white));
        }

    }

    /**
     * State 2 locks all three controls, then recording is stopped and the record control switches
     * from its circle to its animation. That animation is later cancelled by onEnd on error, or by
     * the next bind.
     */
    private void resetControls(WordItem data, RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myRecordProgress) {
        setProgressState(playProgress, recordProgress, myRecordProgress, 2);
        data.callback.stopRecord();
        recordProgress.startAnimation();
        recordProgress.stopCircle();
    }

    /**
     * @param initialState 控制状态
     */
    private void setProgressState(RecordProgress2 play, RecordProgress2 record, RecordProgress2 my, int initialState) {
        //@formatter:off
        switch (initialState) {
            // State 0 makes all three controls clickable, with normal images.
            case 0:
                play.setClickable(true);
                record.setClickable(true);
                my.setClickable(true);
                play.setImageResouce(RecordProgress2.ImageState.NORMAL);
                record.setImageResouce(RecordProgress2.ImageState.NORMAL);
                my.setImageResouce(RecordProgress2.ImageState.NORMAL);
                break;
            // State 1, used during recording, leaves only the record control clickable and dims
            // the other two.
            case 1:
                play.setClickable(false);
                record.setClickable(true);
                my.setClickable(false);
                play.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                record.setImageResouce(RecordProgress2.ImageState.NORMAL);
                my.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            // State 2, used while a recording is being finished, makes nothing clickable. Any
            // value other than 0, 1 or 2 leaves the controls unchanged.
            case 2:
                play.setClickable(false);
                record.setClickable(false);
                my.setClickable(false);
                play.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                record.setImageResouce(RecordProgress2.ImageState.NORMAL);
                my.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
        }
        //@formatter:on

    }

}
