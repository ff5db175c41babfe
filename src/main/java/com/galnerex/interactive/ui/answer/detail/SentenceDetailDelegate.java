/*
 * Adapter delegate that binds one SentenceDetailItem row: its prebuilt colored sentence text, a
 * score label and two playback controls. The score label is a formatted resource string whose
 * leading digits are bold, 20dp and colored by grade. The image control plays through
 * playTextParagraph and swaps its drawable while playing. The RecordProgress2 plays through
 * playTextRecord via PlayClickListener. Both controls check the same item.player's isBusy(), so
 * while it reports true, taps on either control do nothing.
 */
package com.galnerex.interactive.ui.answer.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.RecordProgress2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

import java.util.List;

public class SentenceDetailDelegate implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        // The cast holds only if the adapter routes nothing but SentenceDetailItem objects to this
        // delegate.
        bindSentenceDetail((SentenceDetailItem) item, holder, position);
    }

    @Override
    public int getItemType(List list, int index) {
        // Every position gets this same layout id as its view type, whatever the list or index.
        return R.layout.item_layout_txt_sentence_detail;
    }

    public void bindSentenceDetail(final SentenceDetailItem item, ItemAdapter.ItemHolder holder, int position) {
        XSTextAnswerDetailEntity.ContentBean.DuanBean paragraph = item.paragraph;
        // With a null paragraph, nothing in the holder is touched.
        if (paragraph != null) {
            final SimpleDraweeView playView = (SimpleDraweeView) holder.getView(R.id.id_sentence_detail_play_original_rp);
            final RecordProgress2 progress = (RecordProgress2) holder.getView(R.id.id_sentence_detail_play_mine_rp);
            TextView contentView = (TextView) holder.getView(R.id.id_sentence_detail_tv);
            TextView scoreView = (TextView) holder.getView(R.id.id_sentence_detail_score_tv);
            Spanned spanned = item.spannedText;
            // A null spannedText leaves the content view's current text as it is.
            if (spanned != null) {
                contentView.setText(spanned);
            }
            int score = paragraph.getScore();
            String format = XSResourceUtil.getString(R.string.txt_interactive_score, score);
            SpannableString ss = new SpannableString(format);
            // The styles cover as many leading characters as the score has digits, for example 2
            // for a score of 72 or 3 for 100. They therefore land on the number only when the
            // formatted string starts with it.
            int length = String.valueOf(score).length();
            TypefaceSpan span1 = new TypefaceSpan("default-bold");
            ss.setSpan(span1, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(20, true);
            ss.setSpan(span2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int color;
            // Grade bands: 85 and above use grade_3, 60 to 84 use grade_2, and below 60 uses
            // grade_1, so a score of 72 gets grade_2. SentenceDetailItem applies the same bands to
            // each word.
            if (score >= 85) {
                color = XSResourceUtil.getColor(R.color.color_answer_grade_3);
            } else if (score >= 60) {
                color = XSResourceUtil.getColor(R.color.color_answer_grade_2);
            } else {
                color = XSResourceUtil.getColor(R.color.color_answer_grade_1);
            }
            ForegroundColorSpan span3 = new ForegroundColorSpan(color);
            ss.setSpan(span3, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(ss);
            scoreView.setVisibility(View.VISIBLE);
            // The static play icon is reset on every bind, before the listener is attached.
            playView.setActualImageResource(R.drawable.ic_frame_play_1);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.player.isBusy()) {
                        // The view stays disabled and shows the playing drawable until a
                        // completion or error callback restores the icon and clickability and
                        // resets the player state.
                        playView.setClickable(false);
                        ImageLoader.getInstance().loadResource(playView, R.drawable.ic_interactive_playing, true);
                        item.player.playTextParagraph(item, new AudioStateCallback() {
                            @Override
                            public void audioPlayComplete() {
                                playView.setClickable(true);
                                item.player.resetPlayState();
                                playView.setActualImageResource(R.drawable.ic_frame_play_1);
                            }

                            @Override
                            public void audioPlayError() {
                                playView.setClickable(true);
                                item.player.resetPlayState();
                                playView.setActualImageResource(R.drawable.ic_frame_play_1);
                            }

                            // This control ignores the duration.
                            @Override
                            public void audioUrlDuration(long duration) {

                            }
                        });
                    }
                }
            });
            // The recording control gets its own listener, which drives the progress circle
            // instead of swapping an image.
            progress.setOnClickListener(PlayClickListener.create(this, item, progress));
        }
    }
}
