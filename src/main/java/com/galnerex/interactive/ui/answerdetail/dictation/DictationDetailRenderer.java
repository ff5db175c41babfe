/*
 * Binds one dictation word to its row: with an answer it shows a colour-graded score, the
 * learner's result in the same colour and the expected spelling; without one it hides the score
 * and blanks both texts. handlerWayForItem casts the item and delegates to bindDictation, and
 * getItemType always returns one layout. Each bind also sets a click listener that asks the item's
 * presenter to play the word and locks the widget until playback ends or fails.
 */
package com.galnerex.interactive.ui.answerdetail.dictation;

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
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

import java.util.List;

/**
 * 听写详情渲染器
 */
public class DictationDetailRenderer implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        // Items routed here must be DictationItem; any other type throws ClassCastException.
        bindDictation((DictationItem) item, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return AppResources.InteractiveLayout.item_layout_dictation_detail;
    }

    public void bindDictation(final DictationItem item, ItemAdapter.ItemHolder holder, int position) {
        XSDictationEntity.ContentBean.WordBean wordBean = item.word;
        // A missing word returns before any view is touched, so no text, visibility or click
        // listener is set for it.
        if (null == wordBean) return;
        TextView scoreTextView = (TextView) holder.getView(AppResources.IdIds.id_dictation_detail_score_tv);
        XSDictationEntity.ContentBean.WordBean.AnswerBean answer = wordBean.getAnswer();
        if (null != answer) {
            // The score is parsed to an int once; that value picks the colour, fills the score
            // text and sets how many leading characters get styled.
            int stringFormatInt = XSNumberFormatUtils.stringFormatInt(answer.getScore());
            int intColorId;
            // Grades: 60 or below uses grade 1, 61 to 85 grade 2, above 85 grade 3; for example a
            // score of 72 falls in grade 2.
            if (stringFormatInt <= 60)
                intColorId = AppResources.ColorIds.color_answer_grade_1;
            else if (stringFormatInt <= 85)
                intColorId = AppResources.ColorIds.color_answer_grade_2;
            else
                intColorId = AppResources.ColorIds.color_answer_grade_3;
            String scoreStr = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_score_str, String.valueOf(stringFormatInt));
            SpannableString scoreSpannableString = new SpannableString(scoreStr);
            // Styling covers the first num characters, the digit count of the score (72 gives 2),
            // so it lands on the number only when the formatted resource string begins with it.
            int num = String.valueOf(stringFormatInt).length();
            scoreSpannableString.setSpan(new TypefaceSpan("default-bold"), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreSpannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreSpannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(intColorId)), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Visibility is set back here because the no-answer branch below sets this same view
            // to GONE.
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText(scoreSpannableString);
            TextView dictationTextView = (TextView) holder.getView(AppResources.IdIds.id_dictation_detail_tv);
            TextView dictationTextViewCorrect = (TextView) holder.getView(AppResources.IdIds.id_dictation_phones_detail_tv);
            String correctdictation = wordBean.getAstring();
            if (TextUtils.isEmpty(correctdictation)) correctdictation = "";
            dictationTextViewCorrect.setText(XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_dictation_correct, correctdictation));
            String result = answer.getResult();
            if (TextUtils.isEmpty(result)) result = "";
            SpannableString resultSpannableString = new SpannableString(result);
            // INCLUSIVE_EXCLUSIVE is accepted for a zero-length span, whereas Android rejects
            // zero-length SPAN_EXCLUSIVE_EXCLUSIVE spans, so an empty result still binds without
            // an exception.
            resultSpannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(intColorId)), 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            dictationTextView.setText(resultSpannableString);
        } else {
            scoreTextView.setVisibility(View.GONE);
            holder.setText(AppResources.IdIds.id_dictation_detail_tv, "");
            holder.setText(AppResources.IdIds.id_dictation_phones_detail_tv, "");
        }
        final RecordProgress2 playMine = (RecordProgress2) holder.getView(AppResources.IdIds.id_dictation_detail_play_mine_rp);
        playMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailPresenter playHelper = item.playHelper;
                // A tap while the presenter is busy does nothing; otherwise the widget stays
                // unclickable until one of the callbacks below runs.
                if (!playHelper.isBusy()) {
                    playMine.setClickable(false);
                    playHelper.playDictationWord(item, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            // Completion and error both re-enable taps and reset the presenter's
                            // play state, so the next tap can start playback again.
                            playMine.setClickable(true);
                            item.playHelper.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            playMine.setClickable(true);
                            item.playHelper.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long playTime) {
                            // The duration is set before the circle starts so its progress runs
                            // over the clip's length.
                            playMine.setProgressTime(playTime);
                            playMine.startCircle();
                        }
                    });
                }
            }
        });
    }
}
