/*
 * Binds one role-play row. It restores the saved score and highlighted sentence, wires the record,
 * play and my-recording progress views to their click listeners, and toggles the row's expanded
 * state from the title. The three package-visible fields hold the progress view most recently
 * started by each listener. Listeners set them, and the title click handler reads them to stop
 * running playback. showScore, setImagesNormal and setProgressClickable are shared with the
 * listeners and the posted actions.
 */
package com.galnerex.interactive.ui.roleplay;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayItemBinder implements ItemTypeDelegate {
    /**
     * Each field stays null until its listener has run, which is why the title handler null-checks
     * them.
     */
    RecordProgress2 recordProgress;
    RecordProgress2 playProgress;
    RecordProgress2 myProgress;

    /**
     * Formats the overall score into the score string and styles the leading digits bold, at 20dp
     * and in a grade color. This expects the formatted text to start with the number.
     */
    void showScore(TextView textView, JSONObject result) {
        int overAllScore = InteractiveJsonParser.getOverallScore(result);
        String score = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score, overAllScore);
        SpannableString sp = new SpannableString(score);
        // The span length is the digit count; for example, a score of 92 styles the first 2
        // characters.
        int end = String.valueOf(overAllScore).length();
        sp.setSpan(new TypefaceSpan("default-bold"), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(20, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int colorId;
        // Grade bands: 85 and above use grade 3, 60 to 84 use grade 2, and below 60 use grade 1.
        // For example, 72 falls in grade 2.
        if (overAllScore >= 85) {
            colorId = AppResources.ColorIds.color_answer_grade_3;
        } else if (overAllScore >= 60) {
            colorId = AppResources.ColorIds.color_answer_grade_2;
        } else {
            colorId = AppResources.ColorIds.color_answer_grade_1;
        }
        sp.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(colorId)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    void setImagesNormal(RecordProgress2 recordRp, RecordProgress2 myRp) {
        recordRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
        myRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
    }

    void setProgressClickable(RecordProgress2 recordRp, RecordProgress2 myRp, boolean b) {
        recordRp.setClickable(b);
        myRp.setClickable(b);
    }

    final void setImagesUnnormal(RecordProgress2 playRp, RecordProgress2 recordRp) {
        playRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
        recordRp.setImageResouce(RecordProgress2.ImageState.UNNORMAL);
    }

    /**
     * When true, all three views are reset to normal and made clickable. When false, only their
     * circles are stopped; icons and clickability are left as they are.
     */
    private void setProgressState(RecordProgress2 myRp, RecordProgress2 playRp, RecordProgress2 recordRp, boolean b) {
        if (b) {
            myRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
            playRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
            recordRp.setImageResouce(RecordProgress2.ImageState.NORMAL);
            myRp.setClickable(true);
            playRp.setClickable(true);
            recordRp.setClickable(true);
        } else {
            myRp.stopCircle();
            playRp.stopCircle();
            recordRp.stopCircle();
        }
    }

    @Override
    public void handlerWayForItem(Object data, ItemAdapter.ItemHolder holder, int position) {
        RolePlayMessage item = (RolePlayMessage) data;
        bindItem(item, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        // Returns the role-play row layout regardless of the list or position.
        return AppResources.InteractiveLayout.item_layout_role_play_preview;
    }

    public void bindItem(final RolePlayMessage item, ItemAdapter.ItemHolder holder, int position) {
        TextView scoreTv = (TextView) holder.getView(AppResources.IdIds.scoreTv);
        try {
            // If speechResult is empty or missing, score stays the empty string. JSONObject
            // rejects that with a JSONException, so the score and sentence views keep their
            // current text.
            String score = "";
            if (!TextUtils.isEmpty(item.speechResult)) {
                score = item.speechResult;
            }
            JSONObject result = new JSONObject(score);
            showScore(scoreTv, result);
            TextView wordTv = (TextView) holder.getView(AppResources.IdIds.wordTv);
            Spanned sentence = InteractiveJsonParser.buildSentenceSpanned(result);
            if (!TextUtils.isEmpty(sentence)) {
                wordTv.setText(sentence);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 进度条的逻辑
        // 我的进度条
        final RecordProgress2 myRp = (RecordProgress2) holder.getView(AppResources.IdIds.myRp);
        myRp.setProgressTime(item.recordDuration);
        // 播放进度条
        final RecordProgress2 playRp = (RecordProgress2) holder.getView(AppResources.IdIds.playRp);
        // 录音进度条
        final RecordProgress2 recordRp = (RecordProgress2) holder.getView(AppResources.IdIds.recordRp);
        // RecordClickListener receives myRp as its playProgress and playRp as its myProgress; the
        // record view is the one it toggles.
        recordRp.setOnClickListener(RecordClickListener.create(this, recordRp, item, myRp, playRp, holder, scoreTv));
        recordRp.setProgressTime(item.recordDuration);
        recordRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        });
        // PlayClickListener takes playRp as the view it toggles, with myRp and recordRp as the
        // views it restores.
        playRp.setOnClickListener(PlayClickListener.create(this, item, playRp, myRp, recordRp));
        playRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        });
        // MyRecordClickListener takes myRp as the view it toggles, with playRp and recordRp as the
        // views it restores.
        myRp.setOnClickListener(MyRecordClickListener.create(this, item, myRp, playRp, recordRp));
        myRp.setProgressCallbackListener(new RecordProgress2.ProgressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        });
        final View buttonLl = holder.getView(AppResources.IdIds.buttonLl);
        // On bind, finished decides the expanded state. If set, the buttons are shown, the
        // progress views are reset and the background is grey. Otherwise the buttons are hidden,
        // the circles are stopped and the background is white.
        buttonLl.setVisibility(item.finished ? View.VISIBLE : View.GONE);
        setProgressState(myRp, playRp, recordRp, item.finished);
        final View parentLl = holder.getView(AppResources.IdIds.parentLl);
        parentLl.setBackgroundColor(XSResourceUtil.getColor(item.finished ? AppResources.ColorIds.color_f9f9f9 : AppResources.ColorIds.white));
        // 标题栏
        View viewById = holder.getView(AppResources.IdIds.id_role_play_title);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While auto-play is on, running playback is stopped. If the recording circle is
                // running, the click is ignored, so the row cannot collapse mid-recording.
                if (item.playerHelper.isAutoPlay()) {
                    // 有语音在播放 停止语音
                    if (myProgress != null && myProgress.isRunning()) {
                        myProgress.stopCircle();
                    } else if (playProgress != null && playProgress.isRunning()) {
                        playProgress.stopCircle();
                    }
                    if (recordProgress != null && recordProgress.isRunning()) {
                        return;
                    }
                }
                // Expanding marks the item finished and registers it with the player helper as the
                // recording item; collapsing clears both.
                item.playerHelper.pausePlayback();
                if (buttonLl.getVisibility() != View.VISIBLE) {
                    item.finished = true;
                    buttonLl.setVisibility(View.VISIBLE);
                    item.playerHelper.setRecordingItem(item, true);
                } else {
                    item.finished = false;
                    buttonLl.setVisibility(View.GONE);
                    item.playerHelper.setRecordingItem(item, false);
                }
                item.playerHelper.refreshItem(item);
                // The reset follows the helper's isRecording state after refreshItem, not
                // item.finished directly.
                setProgressState(myRp, playRp, recordRp, item.playerHelper.isRecording());
                parentLl.setBackgroundColor(XSResourceUtil.getColor(item.finished ? AppResources.ColorIds.color_f9f9f9 : AppResources.ColorIds.white));
            }
        });
    }

}
