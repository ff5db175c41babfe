/*
 * Binds word-preview rows in which a learner hears a word, records it for scoring and replays the
 * recording. Each row has three RecordProgress2 buttons: play, record and my-recording.
 * bindWordItem gives each button a listener object and a progress callback that report state to
 * the item's presenter. The handler keeps the last-used progress of each kind in shared fields, so
 * clicks in other rows can stop them. setProgressState applies one of three clickability patterns
 * across the three buttons, and scores return through ScoreCallback from RecordWordClick.
 */
package com.galnerex.interactive.ui.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import java.util.List;

import org.json.JSONObject;

/**
 * des:单词点读类
 */
public class WordPreviewHandler implements ItemTypeDelegate {
    /**
     * Play button last clicked in any row; ExpandClick stops it.
     */
    RecordProgress2 playProgress;
    /**
     * While this is null, row taps and record taps do nothing.
     */
    ScoreCallback dictationHandler;
    /**
     * Record progress of the last expanded row; while it is running, ExpandClick ignores taps on
     * any row.
     */
    RecordProgress2 recordProgress;
    /**
     * My-recording button last clicked; it is stopped when a row expands.
     */
    RecordProgress2 myProgress;

    @Override
    public void handlerWayForItem(Object entity, ItemAdapter.ItemHolder itemHolder, int position) {
        bindWordItem((WordItem) entity, itemHolder, position);
    }

    public void setDictationHandler(ScoreCallback dictationHandler) {
        this.dictationHandler = dictationHandler;
    }

    @Override
    public int getItemType(List datas, int position) {
        return AppResources.InteractiveLayout.item_task_word_preview;
    }

    /**
     * 单词预览布局
     */
    public void bindWordItem(WordItem one, ItemAdapter.ItemHolder holder, int position) {
        // Holders are reused, so every bind resets text, colors, visibility, listeners and button
        // state.
        holder.setText(AppResources.IdIds.wordTv, one.word);
        holder.setText(AppResources.IdIds.phoneTv, one.phonetic);
        RecordProgress2 playRp = holder.getView(AppResources.IdIds.playRp);
        RecordProgress2 recordRp = holder.getView(AppResources.IdIds.recordRp);
        RecordProgress2 myRp = holder.getView(AppResources.IdIds.myRp);
        TextView scoreTv = holder.getView(AppResources.IdIds.scoreTv);
        TextView scoreDesTv = holder.getView(AppResources.IdIds.scoreDesTv);
        scoreTv.setText(TextUtils.isEmpty(one.score) ? "" : one.score);
        // Score bands are 60 or below for grade 1, 61 to 85 for grade 2 and above 85 for grade 3;
        // for example, "72" picks grade 2.
        int score = XSNumberFormatUtils.stringFormatInt(one.score);
        int color = score <= 60 ? AppResources.ColorIds.color_answer_grade_1 : score <= 85 ?
                AppResources.ColorIds.color_answer_grade_2 : AppResources.ColorIds.color_answer_grade_3;
        scoreTv.setTextColor(XSResourceUtil.getColor(color));
        LinearLayout buttonLl = holder.getView(AppResources.IdIds.buttonLl);
        LinearLayout parentLl = holder.getView(AppResources.IdIds.parentLl);
        // showButtons decides whether the button bar is shown.
        if (one.showButtons) {
            buttonLl.setVisibility(View.VISIBLE);
            parentLl.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
        } else {
            buttonLl.setVisibility(View.GONE);
            if (TextUtils.isEmpty(one.feedback)) {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.color_f9f9f9));
            } else {
                parentLl.setBackgroundColor(XSResourceUtil.getColor(AppResources.ColorIds.white));
            }
        }
        // The row tap passes recordRp so that ExpandClick can store it as the owner's
        // recordProgress.
        parentLl.setOnClickListener(ExpandClick.create(this, recordRp, one, position, buttonLl));
        // Clears any record animation and button state left on a recycled holder by another row.
        recordRp.cancelAnimation();
        setProgressState(playRp, recordRp, myRp, 0);
        List<String> audioUrls = one.audioUrls;
        // audioUrls must be non-null. With an empty list, the play button's click listener is
        // cleared and neither play nor record gets a duration.
        if (!audioUrls.isEmpty()) {
            // Only the first URL is used; once resolved, it is also the source of the play
            // duration.
            final String url = FileUtil.getFileUrl(audioUrls.get(0));
            playRp.setProgressTime(FileUtil.getDuration(url));
            // The record duration is estimated from the word text, not read from a file.
            recordRp.setProgressTime(InteractiveJsonParser.estimateDuration(one.word));
            playRp.setOnClickListener(PlayWordClick.create(this, playRp, recordRp, myRp, one, url));
            // While the play circle runs, setRecordState gets false; on cancel it gets true.
            playRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
                @Override
                public void onStart() {
                    one.callback.setRecordState(false);
                }

                @Override
                public void onCancel() {
                    one.callback.setRecordState(true);
                }
            });
        } else {
            playRp.setOnClickListener(null);
        }
        // Arguments go in the order my, play, item, record, which RecordWordClick's fields expect.
        recordRp.setOnClickListener(RecordWordClick
                .create(this, myRp, playRp, one, recordRp, position));
        // Cancelling the record circle also sets the play state back to true and runs stopAll,
        // which stops the presenter's recording.
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                one.callback.setRecordState(false);
                one.callback.setPlayState(false);
            }

            @Override
            public void onCancel() {
                one.callback.setRecordState(true);
                one.callback.setPlayState(true);
                stopAll(one, playRp, recordRp, myRp);
            }
        });
        myRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {
                one.callback.setRecordState(false);
            }

            @Override
            public void onCancel() {
                one.callback.setRecordState(true);
            }
        });
        // Listener fields map as progress = my, progress1 = play and progress2 = record.
        myRp.setOnClickListener(MyRecordClick.create(this, myRp, playRp, recordRp, one));
        TextView tipErrorTv = holder.getView(AppResources.IdIds.tipErrorTv);
        // Without feedback the tip shows and both score views hide; with feedback it is the
        // reverse, on a white background.
        if (TextUtils.isEmpty(one.feedback)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            scoreDesTv.setVisibility(View.GONE);
            parentLl.setBackgroundColor(XSResourceUtil
                    .getColor(AppResources.ColorIds.color_f9f9f9));
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            scoreDesTv.setVisibility(View.VISIBLE);
            parentLl.setBackgroundColor(XSResourceUtil
                    .getColor(AppResources.ColorIds.white));
        }
    }

    /**
     * Puts the buttons in state 2, stops the presenter's recording, then calls startAnimation and
     * then stopCircle on the record view; callers pass the views in play, record, my order.
     */
    void stopAll(WordItem one, RecordProgress2 playRp, RecordProgress2 recordRp
            , RecordProgress2 myRp) {
        setProgressState(playRp, recordRp, myRp, 2);
        one.callback.stopRecord();
        recordRp.startAnimation();
        recordRp.stopCircle();
    }

    /**
     * Type 0 makes all three buttons clickable with normal images. Type 1 leaves only record
     * clickable and dims the others. Type 2 makes none clickable and dims play and my-recording
     * while record keeps its normal image. Any other type changes nothing.
     */
    void setProgressState(RecordProgress2 playRp, RecordProgress2 recordRp
            , RecordProgress2 myRp, int type) {
        switch (type) {
            case 0:
                playRp.setClickable(true);
                recordRp.setClickable(true);
                myRp.setClickable(true);
                playRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
                break;
            case 1:
                playRp.setClickable(false);
                recordRp.setClickable(true);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            case 2:
                playRp.setClickable(false);
                recordRp.setClickable(false);
                myRp.setClickable(false);
                playRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                recordRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
                myRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the engine's JSON result together with the scored item, called on the main thread
     * from RecordWordClick.
     */
    public interface ScoreCallback {
        void onScored(JSONObject response, WordItem one);
    }
}
