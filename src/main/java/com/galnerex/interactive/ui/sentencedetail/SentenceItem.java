/*
 * Binds a SentenceData to the sentence-detail layout. It shows the sentence text, a score styled
 * by grade, and two playback buttons, one for the original audio and one for the user's own
 * recording. Both buttons call the same presenter held in SentenceData and only start when it is
 * not busy. Each disables itself while playing, then re-enables and resets the presenter's play
 * state on completion or error. The presenter reports the audio duration back so the button's
 * circular progress can run.
 */
package com.galnerex.interactive.ui.sentencedetail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class SentenceItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindSentence((SentenceData) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_sentence_detail;
    }

    public void bindSentence(SentenceData data, ItemAdapter.ItemHolder holder, int position) {
        final XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence = data.sentence;
        // A null sentence leaves all views untouched, including the score's visibility and any
        // earlier click listeners.
        if (sentence != null) {
            final RecordProgress2 recordPlayOrg = (RecordProgress2) holder.getView(AppResources.IdIds.id_sentence_detail_play_original_rp);
            final RecordProgress2 recordPlayMine = (RecordProgress2) holder.getView(AppResources.IdIds.id_sentence_detail_play_mine_rp);
            final TextView textview = (TextView) holder.getView(AppResources.IdIds.id_sentence_detail_tv);
            final TextView score = (TextView) holder.getView(AppResources.IdIds.id_sentence_detail_score_tv);

            // The styled text is read from the sentence object as it is, so its styling is decided
            // wherever that field was set.
            textview.setText(sentence.spannableString);
            // The score string is converted to an int once and used for both the displayed text
            // and the grade choice.
            int stringScore = XSNumberFormatUtils.stringFormatInt(sentence.getScore())  ;
            String scoreStr = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score, stringScore);
            SpannableString spannableString = new SpannableString(scoreStr);
            // Spans run from 0 to length, one short of the full string, so the last character
            // stays unstyled; for a 4-character score string, indexes 0 to 2 are styled and index
            // 3 is not.
            int length = String.valueOf(scoreStr).length() - 1;
            TypefaceSpan defaultTypeface = new TypefaceSpan("default-bold");
            spannableString.setSpan(defaultTypeface, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes AbsoluteSizeSpan read 20 as density-independent pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int color;
            // 85 and above is grade 3, 60 to 84 is grade 2, and below 60 is grade 1. A score of 72
            // fails the first test and passes the second, which gives grade 2.
            if(stringScore >= 85){
                color = AppResources.ColorIds.color_answer_grade_3;
            }else if(stringScore >= 60){
                color = AppResources.ColorIds.color_answer_grade_2;
            }else{
                color = AppResources.ColorIds.color_answer_grade_1;
            }
            // The chosen value is a color resource id, which is turned into a color int here
            // before it goes into the span.
            int colorCorrect = XSResourceUtil.getColor(color);
            spannableString.setSpan(new ForegroundColorSpan(colorCorrect), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            score.setText(spannableString);
            score.setVisibility(View.VISIBLE);
            // Listeners are set on every bind, replacing any listener left from an earlier item
            // bound to the same holder.
            recordPlayOrg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RecordProgress2 view = (RecordProgress2) v;
                    // While the presenter is busy the tap is ignored. Otherwise the tapped view
                    // stays unclickable until one of the callbacks re-enables it.
                    if (!data.player.isBusy()) {
                        view.setClickable(false);
//                        原音
                        data.player.playSentence(data, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                view.setClickable(true);
                                // Both outcomes re-enable the button and reset the presenter, so
                                // the completion and error paths must stay in step.
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                view.setClickable(true);
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioUrlDuration(long duration) {
                                // The duration arrives from the presenter and is applied before
                                // startCircle, so the circle starts with this audio's time.
                                recordPlayOrg.setProgressTime(duration);
                                recordPlayOrg.startCircle();
                            }
                        });
                    }
                }
            });
            recordPlayMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final RecordProgress2 view = (RecordProgress2) v;
                    if (!data.player.isBusy()) {
                        // This follows the same flow as the original-audio button, but goes
                        // through playRolePlaySentence and drives recordPlayMine.
                        view.setClickable(false);
//                        我的录音
                        data.player.playRolePlaySentence(data, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                view.setClickable(true);
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                view.setClickable(true);
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioUrlDuration(long duration) {
                                recordPlayMine.setProgressTime(duration);
                                recordPlayMine.startCircle();
                            }
                        });
                    }
                }
            });
        }
    }
}
