/*
 * Binds one sentence row of the task preview list: the text, a coloured score and a strip of three
 * buttons for reference play, record-and-score and user-recording play. Each button is wired to
 * its own listener class. The delegate keeps the listener and the last used play, record and my
 * buttons, which the listeners read and write to stop another row's circles and to block row
 * changes during recording. setButtonStates sets clickability and images for all three buttons: 0
 * on bind, on play clicks and from EvalCallback, 1 when recording starts, and 2 from
 * finishSentence while the score is awaited.
 */
package com.galnerex.interactive.ui.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import java.util.List;

import org.json.JSONObject;

public class SentencePreviewItem implements ItemTypeDelegate {
    /**
     * Null until setListener; while null, record and row clicks do nothing and missing-audio
     * messages are skipped.
     */
    ResultListener listener;
    /**
     * Buttons last used by a click, possibly in another row; each is null until its kind of button
     * is first clicked.
     */
    RecordProgress2 playProgress;
    RecordProgress2 recordProgress;
    RecordProgress2 myProgress;

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        // The cast requires every item routed to this delegate to be a WordItem; any other type
        // throws ClassCastException.
        bindView((WordItem) data, holder, position);
    }

    public void setListener(ResultListener ls) {
        this.listener = ls;
    }

    @Override
    public int getItemType(List data, int position) {
        // Every position uses the same layout.
        return R.layout.item_task_sentence_preview;
    }

    public void bindView(
            final WordItem s,
            final ItemAdapter.ItemHolder holder,
            final int position
    ) {
        holder.setText(R.id.contentTv, s.phonetic);

        final RecordProgress2 playProgress = (RecordProgress2) holder.getView(R.id.playRp);
        final RecordProgress2 recordProgress = (RecordProgress2) holder.getView(R.id.recordRp);
        final RecordProgress2 myProgress = (RecordProgress2) holder.getView(R.id.myRp);
        TextView scoreTv = (TextView) holder.getView(R.id.scoreTv);
        scoreTv.setText(s.score);

        int score = XSNumberFormatUtils.stringFormatInt(s.score);
        // Example: a score of "72" is not below 60 but is below 85, so it gets the grade 2 colour;
        // 59 gets grade 1 and 85 or more gets grade 3.
        int color1 = score < 60 ? R.color.color_answer_grade_1 : (score < 85 ? R.color.color_answer_grade_2 : R.color.color_answer_grade_3);
        scoreTv.setTextColor(XSResourceUtil.getColor(color1));

        final LinearLayout layout = (LinearLayout) holder.getView(R.id.buttonLl);
        final LinearLayout parentLayout = (LinearLayout) holder.getView(R.id.parentLl);

        // showButtons decides whether the strip is open, and the row background changes with it.
        if (s.showButtons) {
            layout.setVisibility(View.VISIBLE);
            parentLayout.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        } else {
            layout.setVisibility(View.GONE);
            parentLayout.setBackgroundColor(XSResourceUtil.getColor(R.color.white));
        }

        parentLayout.setOnClickListener(RecordClickListener2.create(this, recordProgress, s, position, layout));

        // Each bind clears any animation left on the record button and resets all three buttons to
        // idle.
        recordProgress.cancelAnimation();
        setButtonStates(playProgress, recordProgress, myProgress, 0);

        // Example: two files lasting 1200 and 800 give a play circle of 2000; an empty list gives
        // 0.
        long time = 0;
        for (String url : s.audioUrls) {
            time += FileUtil.getDuration(FileUtil.getFileUrl(url));
        }

        playProgress.setProgressTime(time);
        // The record circle's length comes from an estimate based on the sentence text, not from
        // any audio.
        recordProgress.setProgressTime(InteractiveJsonParser.estimateDuration(s.word));

        playProgress.setOnClickListener(PlayClickListener2.create(this, playProgress, recordProgress, myProgress, s));
        playProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                s.callback.setRecordState(false);
            }

            @Override
            public void onCancel() {
                s.callback.setRecordState(true);
            }
        });

        // The argument order differs from the other create calls; the ScoreRecordClickListener
        // fields map the views back.
        recordProgress.setOnClickListener(ScoreRecordClickListener.create(this, myProgress, playProgress, s, recordProgress, position));
        recordProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                s.callback.setRecordState(false);
                s.callback.setPlayState(false);
            }

            @Override
            public void onCancel() {
                // When the record circle ends or is cancelled, the take is finished and the row
                // waits for its score.
                finishSentence(s, playProgress, recordProgress, myProgress);
                s.callback.setRecordState(true);
                s.callback.setPlayState(true);
            }
        });

        myProgress.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                s.callback.setRecordState(false);
            }

            @Override
            public void onCancel() {
                s.callback.setRecordState(true);
            }
        });

        myProgress.setOnClickListener(MyPlayClickListener.create(this, playProgress, recordProgress, myProgress, s));
    }

    /**
     * Called on a record click during recording and from the record circle's onCancel. It puts the
     * buttons in state 2, stops recording, starts the record button's animation and stops its
     * circle; EvalCallback later returns the buttons to state 0.
     */
    void finishSentence(
            WordItem s,
            RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress
    ) {
        setButtonStates(playProgress, recordProgress, myProgress, 2);
        s.callback.stopRecord();

        recordProgress.startAnimation();
        recordProgress.stopCircle();
    }

    // state 0: all idle, 1: recording, 2: waiting for the evaluation result
    void setButtonStates(RecordProgress2 playProgress, RecordProgress2 recordProgress, RecordProgress2 myProgress, int state) {
        // Any state other than 0, 1 or 2 leaves the buttons unchanged.
        switch (state) {
            case 0: {
                playProgress.setClickable(true);
                recordProgress.setClickable(true);
                myProgress.setClickable(true);
                playProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                break;
            }
            case 1: {
                playProgress.setClickable(false);
                // In state 1 only record stays clickable, so the take can still be stopped.
                recordProgress.setClickable(true);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            }
            case 2: {
                playProgress.setClickable(false);
                recordProgress.setClickable(false);
                myProgress.setClickable(false);
                playProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                // In state 2 the record button keeps its normal image even though it cannot be
                // clicked.
                recordProgress.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myProgress.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            }
        }
    }

    /**
     * Set by the host through setListener. showMessage receives the missing-audio text, and
     * onEvaluated receives the engine result with its sentence on the main thread.
     */
    public interface ResultListener {
        void showMessage(String msg);

        void onEvaluated(JSONObject result, WordItem item);
    }
}
