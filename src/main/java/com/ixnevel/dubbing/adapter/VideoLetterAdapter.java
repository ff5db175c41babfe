/*
 * Binds video subtitle entries to list rows showing a position counter, an optional score, the
 * English line and its Chinese translation. Unlike the dubbing subtitle rows, the per-word details
 * arrive ready on the entity as sentenceDetails, so no JSON is parsed here. bindVideoLetter either
 * passes them to highlightSentences for per-word colouring or sets the plain English text. The
 * score and its grade icon appear only for evaluated entries.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.widget.span.SpanInfo;
import com.example.ui.widget.span.SpanUtils;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.entity.SentenceDetail;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapter.StateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频配音列表页字幕列表
 */

public class VideoLetterAdapter extends StateAdapter<VideoLetterEntity> {

    public VideoLetterAdapter(Context context, List<VideoLetterEntity> list) {
        super(context, AppResources.LayoutResources.item_dubbing_list, list);
    }

    @Override
    protected void convert(ItemHolder holder, VideoLetterEntity item) {
        bindVideoLetter(holder, item);
    }

    protected void bindVideoLetter(ItemHolder holder, VideoLetterEntity attachmentListBean) {

        ViewGroup group = (ViewGroup) holder.getView(AppResources.IdResources.bottom_play);
        // The bottom play area is hidden on every bind.
        group.setVisibility(View.GONE);

        holder.setText(AppResources.IdResources.index, holder.getPosition() + "/" + getData().size());
        TextView scoreView = (TextView) holder.getView(AppResources.IdResources.overall);
        ImageView scoreLevelView = (ImageView) holder.getView(AppResources.IdResources.id_grade_score_level);
        // Both branches set visibility explicitly, so a row's score views depend only on the item
        // now bound.
        if (!attachmentListBean.isEvaluation) {
            scoreView.setVisibility(View.GONE);
            scoreLevelView.setVisibility(View.GONE);
        } else {
            scoreView.setVisibility(View.VISIBLE);
            scoreLevelView.setVisibility(View.VISIBLE);
            // An empty or null overall is written back to the entity as "0" before parsing.
            if (TextUtils.isEmpty(attachmentListBean.overall)) {
                attachmentListBean.overall = "0";
            }

            double score = Double.parseDouble(attachmentListBean.overall);

            int colorResId = AppResources.ColorResources.color_dubbing_grade_0_60;
            int drawId = AppResources.DrawableResources.ic_grade_level_0_60;

            // Grade: 85 and up is top, 60 to under 85 is middle, anything lower is lowest. The
            // (int) cast then truncates, e.g. 62.7 shows "62分" with the middle icon.
            if (score >= 85) {
                colorResId = AppResources.ColorResources.color_dubbing_grade_80;
                drawId = AppResources.DrawableResources.ic_grade_level_80;
            } else if (score >= 60) {
                colorResId = AppResources.ColorResources.color_dubbing_grade_60_80;
                drawId = AppResources.DrawableResources.ic_grade_level_60_80;
            }
            scoreLevelView.setImageResource(drawId);
            scoreView.setTextColor(ContextCompat.getColor(scoreView.getContext(), colorResId));
            scoreView.setText((int) score + "分");
        }
        TextView engText = (TextView) holder.getView(AppResources.IdResources.eng_text);
        // When details exist, the English text comes only from highlightSentences, and the
        // entity's engText is not used.
        if (attachmentListBean.sentenceDetails != null && attachmentListBean.sentenceDetails.size() != 0) {
            highlightSentences(engText, attachmentListBean.sentenceDetails);
        } else {
            engText.setText(attachmentListBean.engText);
        }
        holder.setText(AppResources.IdResources.ch_text, attachmentListBean.chText);
    }

    /**
     * 设置句子显示
     */
    private void highlightSentences(TextView tv, ArrayList<SentenceDetail> sentences) {
        if (sentences == null || sentences.size() == 0) {
            return;
        }
        // Same offset scheme as the subtitle adapter: str grows in step with the builder, and each
        // word plus its trailing space forms one span. For example, "go"(70) then "home"(50) gives
        // 0 to 3 blue and 3 to 8 red.
        String str = "";
        int startIndex = 0;
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        for (int i = 0; i < sentences.size(); i++) {
            startIndex = str.length();
            str += sentences.get(i).getCharX() + " ";
            double score = sentences.get(i).getScore();
            int endIndex = str.length();
            textBuilder.append(sentences.get(i).getCharX() + " ");
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.setStart(startIndex);
            spanInfo.setEnd(endIndex);
            spanInfo.setText(textBuilder);
            // Word thresholds here are 85 and 65, so a word scoring 62 is red even though an
            // overall score of 62 gets the middle grade.
            if (score >= 85) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_green_bg));
            } else if (score >= 65) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_blue_bg));
            } else {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_red_bg));
            }
            SpanUtils.applyColorSpan(spanInfo);
            // Called after every word; the last call carries the full coloured sentence.
            SpanUtils.setLinkText(tv, textBuilder, Color.RED);
        }
    }
}
