/*
 * Shows the sentences of a dubbing clip as a list in which one row at a time can be selected to
 * reveal its playback panel. Each row shows its index, original and translated text, an optional
 * evaluation score, and three RecordProgress controls timed to the sentence length. The controls
 * are tagged as type 1, 2 and 3 for the btn_play, btn_record_play and btn_my_play views.
 * selectedPosition is the shared state: bindLetterItem reads it to show or hide the panel, and
 * selectItem moves it and rebinds the previous row. Clicks and progress events go to the host
 * through listener interfaces.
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

import com.example.ui.adapter.StateAdapter;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.span.SpanInfo;
import com.example.ui.widget.span.SpanUtils;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.entity.SentenceDetail;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：配音句子列表适配器
 */
public class LetterAdapter extends StateAdapter<VideoLetterEntity> {

    /**
     * Index of the row whose bottom_play panel is visible, or -1 when no row is selected.
     */
    public int selectedPosition = -1;
    private ProgressListener progressListener;
    private DubbingItemClickListener itemClickListener;
    /**
     * The btn_play control of the first row bound after construction, kept for the host; it is
     * null until a row has been bound.
     */
    public RecordProgress firstProgress;
    public boolean firstProgressSet = false;
    /**
     * When false, selectItem ignores clicks on rows and on their text.
     */
    public boolean itemClickEnabled = true;

    @Override
    protected void convert(ItemHolder helper, VideoLetterEntity item) {
        bindLetterItem(helper, item);
    }

    public LetterAdapter(Context context, List<VideoLetterEntity> data) {
        super(context, AppResources.LayoutResources.item_dubbing_list, data);
    }

    protected void bindLetterItem(final ItemHolder helper, final VideoLetterEntity itemEntity) {

        // Shows a 1-based position over the list size; for example, the third of 12 rows reads
        // 3/12.
        helper.setText(AppResources.IdResources.index, helper.getPosition() + 1 + "/" + getData().size());
        final ViewGroup bottomPlay = helper.getView(AppResources.IdResources.bottom_play);
        // Visibility is set on every bind so that a recycled view does not keep the panel state of
        // the row it showed before.
        if (selectedPosition != -1 && selectedPosition == helper.getPosition()) {
            bottomPlay.setVisibility(View.VISIBLE);
        } else {
            bottomPlay.setVisibility(View.GONE);
        }
        TextView overallTv = helper.getView(AppResources.IdResources.overall);
        ImageView gradeIv = helper.getView(AppResources.IdResources.id_grade_score_level);

        if (!itemEntity.isEvaluation) {
            overallTv.setVisibility(View.GONE);
            gradeIv.setVisibility(View.GONE);
        } else {
            overallTv.setVisibility(View.VISIBLE);
            gradeIv.setVisibility(View.VISIBLE);
            // An empty overall is written back into the entity as "0", so later binds and any
            // other readers see a zero score.
            if (TextUtils.isEmpty(itemEntity.overall)) {
                itemEntity.overall = "0";
            }
            double score = Double.parseDouble(itemEntity.overall);
            int gradeImgRes = AppResources.DrawableResources.ic_grade_level_0_60;
            int textColor = AppResources.DrawableResources.ic_grade_level_0_60;
            // Bands are 85 and above, 60 up to 85, and below 60; the number shown is truncated, so
            // 59.9 reads 59分 in the lowest band.
            if (score >= 85) {
                textColor = AppResources.ColorResources.color_dubbing_grade_80;
                gradeImgRes = AppResources.DrawableResources.ic_grade_level_80;
            } else if (score >= 60) {
                textColor = AppResources.ColorResources.color_dubbing_grade_60_80;
                gradeImgRes = AppResources.DrawableResources.ic_grade_level_60_80;
            } else {
                textColor = AppResources.ColorResources.color_dubbing_grade_0_60;
                gradeImgRes = AppResources.DrawableResources.ic_grade_level_0_60;
            }
            gradeIv.setImageResource(gradeImgRes);
            overallTv.setTextColor(ContextCompat.getColor(overallTv.getContext(), textColor));
            overallTv.setText(String.valueOf((int) score) + "分");
        }
        // 设置录音进度条
        final RecordProgress playProgressLayout = helper.getView(AppResources.IdResources.btn_play);
        final RecordProgress recordProgressLayout = helper.getView(AppResources.IdResources.btn_record_play);
        final RecordProgress userProgressLayout = helper.getView(AppResources.IdResources.btn_my_play);
        // The sentence length, in the units of beginTime and endTime, is shared by all three
        // controls; for example, begin 1200 and end 4700 give 3500.
        final long continuedTime = itemEntity.endTime - itemEntity.beginTime;
        playProgressLayout.setContinuedTime(continuedTime);
        recordProgressLayout.setContinuedTime(continuedTime);
        userProgressLayout.setContinuedTime(continuedTime);
        playProgressLayout.setEnabled(itemEntity.isPlayClick);
        recordProgressLayout.setEnabled(itemEntity.isRecordPlayClick);
        userProgressLayout.setEnabled(itemEntity.isMyPlay);

        TextView engText = helper.getView(AppResources.IdResources.eng_text);
        if (itemEntity.sentenceDetails == null || itemEntity.sentenceDetails.size() == 0) {
            //如果按单词拆分的数据没有，就默认原文
            engText.setText(itemEntity.engText);
        } else {
            //如果按单词拆分的数据不为空，就用特殊格式
            highlightSentence(engText, itemEntity.sentenceDetails);
        }
        helper.setText(AppResources.IdResources.ch_text, itemEntity.chText);
        // These callbacks keep the position from bind time, whereas the click listeners below read
        // helper.getPosition() at the moment of the click.
        playProgressLayout.setRecordProgressCallback(new RecordProgressCallback(1, playProgressLayout, itemEntity, helper.getPosition()));
        recordProgressLayout.setRecordProgressCallback(new RecordProgressCallback(2, recordProgressLayout, itemEntity, helper.getPosition()));
        userProgressLayout.setRecordProgressCallback(new RecordProgressCallback(3, userProgressLayout, itemEntity, helper.getPosition()));
        // Each control's click goes to recordClickListener with the control's type (1, 2 or 3) and
        // the row's current position; with no listener set, these handlers forward nothing.
        playProgressLayout.setRecordProgressListener(new RecordProgress.ClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClickListener != null) {
                    recordClickListener.onRecordProgressClick(1, playProgressLayout, itemEntity, helper.getPosition());
                }
            }
        });
        recordProgressLayout.setRecordProgressListener(new RecordProgress.ClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClickListener != null) {
                    recordClickListener.onRecordProgressClick(2, recordProgressLayout, itemEntity, helper.getPosition());
                }
            }
        });
        userProgressLayout.setRecordProgressListener(new RecordProgress.ClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClickListener != null) {
                    recordClickListener.onRecordProgressClick(3, userProgressLayout, itemEntity, helper.getPosition());
                }
            }
        });
        //子视图
        View baseLayout = helper.getView(AppResources.IdResources.base_layout);
        // Both the row layout and its English text select the row, and they pass the view that was
        // clicked on to selectItem.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(helper.getPosition(), bottomPlay, playProgressLayout, v, itemEntity);
            }
        });
        engText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(helper.getPosition(), bottomPlay, playProgressLayout, v, itemEntity);
            }
        });
        // Only the first bind after construction records its play control; later binds leave
        // firstProgress alone because nothing in this class clears firstProgressSet.
        if (!firstProgressSet) {
            firstProgress = playProgressLayout;
            firstProgressSet = true;
        }
    }

    /**
     * Only stores the index; the panel changes on screen only when the affected rows are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public RecordProgress getFirstProgress() {
        return firstProgress;
    }

    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    /**
     * Builds the sentence word by word, each word followed by a space, and colours each word's
     * span by its score: 85 and above green, 65 up to 85 blue, below 65 red. For the words "I"
     * (90) and "go" (70), the spans are 0–2 green and 2–5 blue, and each span covers its trailing
     * space.
     */
    private void highlightSentence(TextView view, ArrayList<SentenceDetail> sentenceDetails) {
        if (sentenceDetails == null || sentenceDetails.size() == 0) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String curText = "";//当前文本
        double score = 0;//单个单词评分
        for (int i = 0; i < sentenceDetails.size(); i++) {
            int start = curText.length();
            curText += sentenceDetails.get(i).getCharX() + " ";
            score = sentenceDetails.get(i).getScore();
            int end = curText.length();
            sb.append(sentenceDetails.get(i).getCharX() + " ");

            SpanInfo spanInfo = null;
            spanInfo = new SpanInfo();
            spanInfo.setStart(start);
            spanInfo.setEnd(end);
            spanInfo.setText(sb);

            if (score >= 85) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_green_bg));
            } else if (score >= 65) {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_blue_bg));
            } else {
                spanInfo.setColor(ContextCompat.getColor(mBaseContext, AppResources.ColorResources.color_red_bg));
            }

            SpanUtils.applyColorSpan(spanInfo);
            // The view is updated inside the loop, so the text is set once per word, and the last
            // call shows the full coloured sentence.
            SpanUtils.setLinkText(view, sb, Color.RED);
        }
    }

    /**
     * Does nothing when clicks are disabled or the row is already selected. Otherwise it shows the
     * new row's panel at once and asks for the old row to be rebound with payload 0.
     * selectedPosition is updated before that rebind runs, so the old row's bind hides its panel.
     * The listener is called last and sees the new selection.
     */
    public void selectItem(int position, ViewGroup viewGroup, RecordProgress recordProgress, View recordStateView, VideoLetterEntity letterEntity) {
        if (!itemClickEnabled) return;
        if (selectedPosition != position) {
            viewGroup.setVisibility(View.VISIBLE);
            notifyItemChanged(selectedPosition, 0);
            selectedPosition = position;
            if (null != itemClickListener) {
                itemClickListener.onDubbingItemClick(recordProgress, recordStateView, letterEntity, position);
            }
        }
    }

    public void setDubbingItemClickListener(DubbingItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for row selection; the second argument is the view that was clicked, either the row
     * layout or its English text.
     */
    public interface DubbingItemClickListener {
        void onDubbingItemClick(RecordProgress recordProgress, View previousView, VideoLetterEntity itemEntity, int selectedPosition);
    }

    /**
     * Adapts RecordProgress events to ProgressListener, tagging each event with the control's
     * type, its view, the entity and the row position captured when the row was bound.
     */
    private class RecordProgressCallback implements RecordProgress.RecordCallback {
        private int progressType;
        private View progress;
        private VideoLetterEntity entity;
        private int position;

        public RecordProgressCallback(int progressType, View view, VideoLetterEntity itemEntity, int position) {
            this.progressType = progressType;
            this.progress = view;
            this.entity = itemEntity;
            this.position = position;
        }

        /**
         * Start and cancel both report state 1 through notifyListener, and finish reports state 3.
         */
        @Override
        public void onStart() {
            notifyListener(1);
        }

        @Override
        public void onCancel() {
            notifyListener(1);
        }

        @Override
        public void onFinish() {
            notifyListener(3);
        }

        private void notifyListener(int state) {
            if (progressListener != null) {
                progressListener.onProgressAction(progressType, state, progress, entity, position);
            }
        }
    }

    public interface ProgressListener {
        void onProgressAction(int progressType, int state, View progress, VideoLetterEntity entity, int position);
    }

    /**
     * Set through setRecordClickListener; it receives clicks on the three progress controls with
     * type 1, 2 or 3.
     */
    RecordClickListener recordClickListener;

    public interface RecordClickListener {

        void onRecordProgressClick(int progressType, View progress, VideoLetterEntity entity, int position);
    }

    public void setRecordClickListener(RecordClickListener listener) {
        this.recordClickListener = listener;
    }
}
