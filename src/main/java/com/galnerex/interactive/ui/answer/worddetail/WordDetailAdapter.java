/*
 * Binds one word-detail row: the score text coloured by band, the reference word and its phone
 * markup parsed from the answer's quality JSON, and two play buttons. Each row's WordDetailItem
 * carries both the content and the presenter used as player. The "original" button's listener is
 * an inline class, while the "mine" button gets a WordDetailPlayClickListener that calls back into
 * onPlayMineClick. Both buttons follow the same order: check that the player isn't busy, disable
 * the button, start playback, then on error or completion re-enable it through resetPlayState.
 */
package com.galnerex.interactive.ui.answer.worddetail;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WordDetailAdapter implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int itemPosition) {
        // The cast assumes only WordDetailItem rows are routed to this delegate; any other item
        // type throws ClassCastException.
        bindItem((WordDetailItem) item, holder, itemPosition);
    }

    @Override
    public int getItemType(List mData, int itemPosition) {
        // Every row handled here uses the same word-detail layout, whatever its position or data.
        return AppResources.InteractiveLayout.item_layout_words_detail;
    }

    public void bindItem(final WordDetailItem item, ItemAdapter.ItemHolder holder, int itemPosition) {
        // With null content nothing in the row is bound or cleared, and neither button gets a
        // listener.
        if (item.content != null) {
            TextView tvScore = (TextView) holder.getView(AppResources.IdIds.id_word_detail_score_tv);
            XSWordsAnswerDetailEntity.ContentBean contentBean = item.content;
            XSWordsAnswerDetailEntity.ContentBean.AnswerBean answerBean = contentBean.getAnswer();
            if (answerBean != null) {
                int score = XSNumberFormatUtils.stringFormatInt(answerBean.getScore());
                int value = AppResources.ColorIds.color_answer_grade_3;
                // Score bands: 60 or below gives the grade 1 colour, 61 to 85 gives grade 2, and
                // above 85 keeps grade 3. For example, a score of 85 is shown in grade 2 and 86 in
                // grade 3.
                if (score <= 60) {
                    value = AppResources.ColorIds.color_answer_grade_1;
                } else if (score <= 85) {
                    value = AppResources.ColorIds.color_answer_grade_2;
                }
                tvScore.setText(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score_str, String.valueOf(score)));
                tvScore.setTextColor(XSResourceUtil.getColor(value));
                tvScore.setTextSize(18f);

                TextView tvWord = (TextView) holder.getView(AppResources.IdIds.id_word_detail_tv);
                TextView tvPhones = (TextView) holder.getView(AppResources.IdIds.id_word_phones_detail_tv);
                // Both text views are cleared before parsing, so a blank or unparsable quality
                // string leaves them empty instead of keeping earlier text.
                tvPhones.setText("");
                tvWord.setText("");
                String qualityJson = answerBean.getQuality();
                if (!TextUtils.isEmpty(qualityJson)) {
                    try {
                        JSONObject jsonQuality = new JSONObject(qualityJson);
                        Spanned spanned = InteractiveJsonParser.buildPhoneSpanned(jsonQuality);
                        // The phone text is set only when the parser returns non-empty markup;
                        // otherwise it stays cleared.
                        if (!TextUtils.isEmpty(spanned)) {
                            tvPhones.setText(spanned);
                        }
                        tvWord.setText(InteractiveJsonParser.getRefText(jsonQuality));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            final RecordProgress2 rpvOriginal = (RecordProgress2) holder.getView(AppResources.IdIds.id_sentence_detail_play_original_rp);
            rpvOriginal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The busy check, together with disabling the button, keeps a second tap from
                    // starting overlapping playback. The button becomes clickable again only in
                    // the error or completion callback.
                    if (!item.player.isBusy()) {
                        rpvOriginal.setClickable(false);
                        item.player.playWordDetail(item, new AudioStateCallback() {
                            @Override
                            public void audioUrlDuration(long time) {
                                // The duration reported by the player sets the length of the
                                // progress ring before its countdown starts.
                                rpvOriginal.setProgressTime(time);
                                rpvOriginal.startCircle(); //开始读秒
                            }

                            @Override
                            public void audioPlayError() {
                                resetPlayState(rpvOriginal, item);
                            }

                            @Override
                            public void audioPlayComplete() {
                                resetPlayState(rpvOriginal, item);
                            }
                        }); //播放原文
                    }
                }
            });
            final RecordProgress2 rpView = (RecordProgress2) holder.getView(AppResources.IdIds.id_sentence_detail_play_mine_rp);
            // The own-recording button uses a separate listener class, which forwards to
            // onPlayMineClick with this adapter so the callbacks can reach the private
            // resetPlayState.
            rpView.setOnClickListener(WordDetailPlayClickListener.create(this,item, rpView));
        }
    }

    // 播放自己的录音
    static void onPlayMineClick(WordDetailAdapter owner, WordDetailItem item, RecordProgress2 rpView, View v) {
        if (!item.player.isBusy()) {
            rpView.setClickable(false);
            item.player.playWordRecord(item, new AudioStateCallback() {
                @Override
                public void audioUrlDuration(long time) {
                    rpView.setProgressTime(time);
                    rpView.startCircle(); //开始读秒
                }

                @Override
                public void audioPlayError() {
                    owner.resetPlayState(rpView, item);
                }

                @Override
                public void audioPlayComplete() {
                    owner.resetPlayState(rpView, item);
                }
            });
        }
    }

    /**
     * Makes the button clickable again and asks the player to reset its play state. Both the error
     * and completion callbacks route here, so either outcome frees the button.
     */
    private void resetPlayState(RecordProgress2 rpvOriginal, WordDetailItem item) {
        rpvOriginal.setClickable(true);
        item.player.resetPlayState();
    }
}
