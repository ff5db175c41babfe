/*
 * Binds one scored dubbing subtitle to a list row: a position counter, a score with a grade colour
 * and icon, the English line and its Chinese translation. convert hands every item to
 * bindSubtitle. bindSubtitle has parseTestResult parse the item's testResult JSON into per-word
 * details, then has highlightSentences rebuild the English text with each word coloured by its own
 * score. The parsed list is stored back on the entity, and an empty score is written back as "0".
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
import com.ixnevel.corelib.entity.dub.DubbingSubtitleListEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapter.StateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英文配音列表适配器
 */

public class DubbingSubtitleAdapter extends StateAdapter<DubbingSubtitleListEntity> {

    public DubbingSubtitleAdapter(Context context, List<DubbingSubtitleListEntity> list) {
        super(context, AppResources.LayoutResources.item_dubbing_list, list);
    }

    @Override
    protected void convert(ItemHolder holder, DubbingSubtitleListEntity item) {
        bindSubtitle(holder, item);
    }

    protected void bindSubtitle(ItemHolder holder, DubbingSubtitleListEntity attachmentListBean) {

        // The bottom play area is hidden on every bind, so no row of this adapter shows it.
        ViewGroup group = (ViewGroup) holder.getView(AppResources.IdResources.bottom_play);
        group.setVisibility(View.GONE);

        // The counter is the holder position, a slash and the total item count, e.g. position 3 of
        // 12 items gives "3/12".
        holder.setText(AppResources.IdResources.index, holder.getPosition() + "/" + getData().size());
        TextView scoreView = (TextView) holder.getView(AppResources.IdResources.overall);
        ImageView scoreLevelView = (ImageView) holder.getView(AppResources.IdResources.id_grade_score_level);

        // An empty or null score is stored back on the entity as "0" so parseDouble below gets a
        // number; a non-numeric score still makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(attachmentListBean.score)) {
            attachmentListBean.score = "0";
        }

        double score = Double.parseDouble(attachmentListBean.score);

        // The lowest grade is the default. 85 and up takes the top grade and 60 to under 85 the
        // middle one, e.g. 84.5 gets the middle colour and icon.
        int colorResId = AppResources.ColorResources.color_dubbing_grade_0_60;
        int drawId = AppResources.DrawableResources.ic_grade_level_0_60;

        if (score >= 85) {
            colorResId = AppResources.ColorResources.color_dubbing_grade_80;
            drawId = AppResources.DrawableResources.ic_grade_level_80;
        } else if (score >= 60) {
            colorResId = AppResources.ColorResources.color_dubbing_grade_60_80;
            drawId = AppResources.DrawableResources.ic_grade_level_60_80;
        }
        scoreLevelView.setImageResource(drawId);
        scoreView.setTextColor(ContextCompat.getColor(scoreView.getContext(), colorResId));
        // The cast truncates, so 84.9 is shown as "84分".
        scoreView.setText((int) score + "分");

        TextView engText = (TextView) holder.getView(AppResources.IdResources.eng_text);

        // The plain text is set first. With a testResult the JSON is parsed again on every bind
        // and the scored words are highlighted.
        engText.setText(attachmentListBean.engText);
        // Without a testResult, any sentenceDetailList already on the entity is left untouched and
        // only the plain text shows.
        if (attachmentListBean.testResult != null) {
            parseTestResult(attachmentListBean);
            highlightSentences(engText, (ArrayList<SentenceDetail>) attachmentListBean.sentenceDetailList);
        }

        holder.setText(AppResources.IdResources.ch_text, attachmentListBean.chText);
    }

    /**
     * 解析testresult，获取每个单词的信息
     */
    private void parseTestResult(DubbingSubtitleListEntity entity) {
        try {
            ArrayList<SentenceDetail> sentenceDetailList = new ArrayList<>();
            // Expects an object whose "result" object holds a "details" array of entries, each
            // with a "char" string and a numeric "score"; a missing key or a wrong type throws
            // JSONException.
            JSONObject jb = new JSONObject(entity.testResult);
            JSONObject jdetail = jb.getJSONObject("result");
            JSONArray detailsarray = jdetail.getJSONArray("details");
            // Words keep array order, because index i always equals the list's current size when
            // it is inserted.
            for (int i = 0; i < detailsarray.length(); i++) {
                JSONObject innerdetail = (JSONObject) detailsarray.get(i);
                SentenceDetail sentenceDetail = new SentenceDetail();
                String singleWord = innerdetail.getString("char");
                sentenceDetail.setCharX(singleWord);
                double ginnerdetail = innerdetail.getDouble("score");
                sentenceDetail.setScore(ginnerdetail);
                sentenceDetailList.add(i, sentenceDetail);
            }
            // The list is stored only after every entry parses; on a JSONException the entity
            // keeps its earlier list, which may be null.
            entity.sentenceDetailList = sentenceDetailList;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug("error    json  parson  error");
        }
    }

    /**
     * 设置单词显示
     */

    private void highlightSentences(TextView tv, ArrayList<SentenceDetail> sentences) {
        // Null or empty input leaves the TextView with the plain text that bindSubtitle already
        // set.
        if (sentences == null || sentences.size() == 0) {
            return;
        }
        String str = "";
        int startIndex = 0;
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        // str mirrors the builder's plain text, so each word's start and end offsets can be read
        // off its length; each span includes the word's trailing space. For "I"(90) then "am"(70),
        // "I " spans 0 to 2 in green and "am " spans 2 to 5 in blue.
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
            // Word colours: 85 and up green, 60 to under 85 blue, below 60 red.
            if (score >= 85) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_green_bg));
            } else if (score >= 60) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_blue_bg));
            } else {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_red_bg));
            }
            SpanUtils.applyColorSpan(spanInfo);
            // The TextView gets the builder after each word, so the final call passes the whole
            // coloured sentence.
            SpanUtils.setLinkText(tv, textBuilder, Color.RED);
        }
    }
}
