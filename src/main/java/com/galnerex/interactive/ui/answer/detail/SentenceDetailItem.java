/*
 * Builds a row model from one paragraph bean. It joins the text of each sentence into one Spanned
 * in which every scored detail fragment is colored by its score band, and it collects one sound
 * URL per sentence. SentenceDetailDelegate displays spannedText and passes the item itself to its
 * player calls.
 */
package com.galnerex.interactive.ui.answer.detail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.app.AppHolder;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.AnswerDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class SentenceDetailItem {

    public Spanned                                          spannedText;
    public XSTextAnswerDetailEntity.ContentBean.DuanBean    paragraph;
    public AnswerDetailPresenter                            player;
    public List<String>                                     soundUrls;     // 每句的音频地址
    public String                                           soundUrl;      // 段落录音
    public String                                           tokenId;       // 录音tokenId


    public static SentenceDetailItem fromBean(XSTextAnswerDetailEntity.ContentBean.DuanBean bean, AnswerDetailPresenter player1) {
        SentenceDetailItem item = new SentenceDetailItem();
        item.paragraph = bean;
        item.player = player1;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean> sentences = bean.getSentence();
        item.tokenId = bean.getToken_id();
        item.soundUrl = bean.getDuan_sound();
        List<String> soundUrls = new ArrayList<>();

        for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sb1 : sentences) {
            // A URL is added for every sentence, including those whose text is skipped below, so
            // soundUrls stays aligned with the sentence list while spannedText may not. Sentences
            // are appended with no separator between them.
            soundUrls.add(AppHolder.getInstance().getSoundBaseUrl() + sb1.getSound());
            List<XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean> details = sb1.getSnt_details();
            String text = sb1.getText();
            // A sentence with null details or empty text adds no text.
            if (details != null && !TextUtils.isEmpty(text)) {
                SpannableString recognizeSpannable = new SpannableString(text);
                try {
                    int findIndex = 0;
                    // Details are matched left to right, and each search starts where the previous
                    // fragment ended. For the text 'I am' with detail 'I' scoring 90 and detail
                    // 'am' scoring 50: 'I' is found at 0 and colored from 0 to 1 with grade_3,
                    // then 'am' is found at 2 and colored from 2 to 4 with grade_1.
                    for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.SntDetailsBean detail : details) {
                        String charX = detail.getCharX();
                        int foundIndex = text.indexOf(charX, findIndex);
                        // When a fragment is not found, findIndex stays where it is and the span
                        // still starts there, with the fragment's length. If that span runs past
                        // the end of the text, setSpan throws.
                        if (foundIndex != -1) {
                            findIndex = foundIndex;
                        }
                        int end = findIndex + charX.length();
                        int score = detail.getScore();
                        int color;
                        if (score >= 85.0) {
                            color = XSResourceUtil.getColor(R.color.color_answer_grade_3);
                        } else if (score >= 60.0) {
                            color = XSResourceUtil.getColor(R.color.color_answer_grade_2);
                        } else {
                            color = XSResourceUtil.getColor(R.color.color_answer_grade_1);
                        }
                        recognizeSpannable.setSpan(new ForegroundColorSpan(color), findIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        findIndex = end;
                    }
                    ssb.append(recognizeSpannable);
                } catch (Exception e) {
                    // a sentence whose details don't fit its text is left out
                }
            }
        }
        item.spannedText = ssb;
        item.soundUrls = soundUrls;
        return item;
    }
}
