/*
 * Binds one sentence row: the reference sentence text, a coloured score, and two play buttons that
 * start audio through the row's AnswerDetailPresenter. The text comes from
 * SentenceDetailData.formattedQuality, or is parsed here from the answer's quality JSON when that
 * field is null. Each button disables itself while playing and re-enables on completion or error.
 * A click does nothing while the presenter's isBusy returns true.
 */
package com.galnerex.interactive.ui.a.a.a.sentencedetail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 句子详情Item
 */
public class SentenceDetailItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object data, final ItemAdapter.ItemHolder holder, int position) {
        bindSentenceDetail((SentenceDetailData) data, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.item_layout_sentence_detail;
    }

    /**
     * 绑定句子文本、得分以及原音/录音的播放
     */
    public void bindSentenceDetail(final SentenceDetailData data, ItemAdapter.ItemHolder holder, int position) {
        XSSenAnswerDetailEntity.ContentBean entity = data.content;
        // A row without content returns before any view is looked up or changed.
        if (entity == null) {
            return;
        }
        final RecordProgress2 originalRecord = (RecordProgress2) holder.getView(R.id.id_sentence_detail_play_original_rp);
        final RecordProgress2 mineRecord = (RecordProgress2) holder.getView(R.id.id_sentence_detail_play_mine_rp);
        TextView textView = (TextView) holder.getView(R.id.id_sentence_detail_tv);
        TextView scoreView = (TextView) holder.getView(R.id.id_sentence_detail_score_tv);
        // This is the fallback when no precomputed text exists but an answer does: the quality
        // JSON is parsed and passed to getRefText. If parsing throws, the stack trace is printed
        // and the text view is left unchanged.
        if (data.formattedQuality == null && entity.getAnswer() != null) {
            String json = entity.getAnswer().getQuality();
            try {
                JSONObject object = new JSONObject(json);
                CharSequence res = InteractiveJsonParser.getRefText(object);
                textView.setText(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // This branch is also reached when there is no answer; formattedQuality is then null
            // and the text is cleared.
            textView.setText(data.formattedQuality);
        }
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = entity.getAnswer();
        if (answer != null) {
            // The score string is converted to an int, which feeds both the displayed text and the
            // colour band.
            int score = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            String scoreText = XSResourceUtil.getString(R.string.txt_interactive_score, score);
            SpannableString spannableString = new SpannableString(scoreText);
            // Spans stop one character short of the end, so the last character of the formatted
            // text stays unstyled. For example, a four-character text gets spans on indices 0 to
            // 2.
            int end = String.valueOf(scoreText).length() - 1;
            // 设置字体为粗体
            spannableString.setSpan(new TypefaceSpan("default-bold"),
                    0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置字号
            spannableString.setSpan(new AbsoluteSizeSpan(20, true),
                    0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Scores of 85 and above use grade_3, scores from 60 to 84 use grade_2, and lower
            // scores use grade_1; for example, 84 falls in grade_2. The text is also bold and
            // sized 20dp, since AbsoluteSizeSpan's second argument true means density-independent
            // units.
            int color;
            if (score >= 85) {
                color = R.color.color_answer_grade_3;
            } else if (score >= 60) {
                color = R.color.color_answer_grade_2;
            } else {
                color = R.color.color_answer_grade_1;
            }
            spannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(color)),
                    0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(spannableString);
            scoreView.setVisibility(View.VISIBLE);

            // The play buttons get listeners only when an answer exists. Without one, their
            // listeners are cleared.
            originalRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While playing, the button is made unclickable. Both audioPlayComplete and
                    // audioPlayError make it clickable again and call resetPlayState, so a failed
                    // playback does not leave it locked.
                    if (!data.player.isBusy()) {
                        originalRecord.setClickable(false);
                        data.player.playSentenceDetail(data, new AudioStateCallback() {
                            @Override
                            public void audioUrlDuration(long duration) {
                                // The reported duration sets the progress ring's length before the
                                // ring starts.
                                originalRecord.setProgressTime(duration);
                                originalRecord.startCircle();
                            }

                            @Override
                            public void audioPlayComplete() {
                                originalRecord.setClickable(true);
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                originalRecord.setClickable(true);
                                data.player.resetPlayState();
                            }
                        });
                    }
                }
            });
            // This follows the same pattern as the original-audio button, but playback goes
            // through playSentenceRecord.
            mineRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data.player.isBusy()) {
                        mineRecord.setClickable(false);
                        data.player.playSentenceRecord(data, new AudioStateCallback() {
                            @Override
                            public void audioUrlDuration(long duration) {
                                mineRecord.setProgressTime(duration);
                                mineRecord.startCircle();
                            }

                            @Override
                            public void audioPlayComplete() {
                                mineRecord.setClickable(true);
                                data.player.resetPlayState();
                            }

                            @Override
                            public void audioPlayError() {
                                mineRecord.setClickable(true);
                                data.player.resetPlayState();
                            }
                        });
                    }
                }
            });
        } else {
            // The score text is cleared as well as hidden.
            scoreView.setText(null);
            scoreView.setVisibility(View.GONE);
            originalRecord.setOnClickListener(null);
            mineRecord.setOnClickListener(null);
        }
    }
}
