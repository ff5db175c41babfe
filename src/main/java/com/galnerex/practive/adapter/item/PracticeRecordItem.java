/*
 * Binds one practice record row: a label chosen by the record's category, its name, its submission
 * time and a styled score. Tapping the row opens the answer details for that record. The score
 * arrives as a string; it is parsed to a number only to pick its color, while the string itself is
 * what is shown and styled.
 */
package com.galnerex.practive.adapter.item;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.data.app.AppHolder;
import com.galnerex.data.entity.ContentProgress;
import com.galnerex.practive.R;

import java.util.List;

/**
 * Describe:练习记录Item
 */

public class PracticeRecordItem implements ItemTypeDelegate {

    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        PracticeRecordEntity.PracticeRecordItemBean bean = (PracticeRecordEntity.PracticeRecordItemBean) item;
        bindRecord(bean, holder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.item_practice_record_list;
    }

    public void bindRecord(final PracticeRecordEntity.PracticeRecordItemBean record,
            ItemAdapter.ItemHolder holder, int position) {
        //根据类型填写对应内容
        String type = "";
        // Categories 1, 2 and 4 get a label; any other category leaves the type text empty.
        switch (record.category) {
            case 1:
                type = XSResourceUtil.getString(R.string.txt_word_read);
                break;
            case 2:
                type = XSResourceUtil.getString(R.string.txt_sentence_read);
                break;
            case 4:
                type = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
                break;
            default:
                break;
        }
        holder.setText(R.id.typeTv, type);
        holder.setText(R.id.desTv, record.aname);
        holder.setText(R.id.sendTv, "提交时间:" + record.endDate);
        // The same score string is passed twice: parsed to a double for the color band, and kept
        // as text for display.
        setScoreText((TextView) holder.getView(R.id.overTv),
                XSNumberFormatUtils.stringFormatDouble(record.score), record.score);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接跳转到对应的模块
                ContentProgress contentProgress = ContentProgress
                        .withFlag(record.id, record.category, true);
                // The answer details screen receives a progress entry built from the record's id
                // and category, with the flag set to true.
                ARouterNavigator.getInstance().openInteractiveAnswerDetails(contentProgress);
            }
        });
    }

    /**
     * Formats the score through a string resource, then makes the first text.length() characters
     * bold, sized by the sp_20 dimension, and colored by grade. The spans cover the score only if
     * the resource places it at the start.
     */
    private void setScoreText(TextView textView, double value, String text) {
        String sc = XSResourceUtil
                .getString(R.string.txt_interactive_score_str, text);
        SpannableString spanString = new SpannableString(sc);
        int length = text.length();
        //样式
        spanString.setSpan(new TypefaceSpan("default-bold"), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //大小
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(
                DensityUtil2.getDimensionDp(AppHolder.getInstance().getContext(), R.dimen.sp_20), true);
        spanString.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //颜色
        int color = getColor(value);
        spanString.setSpan(new ForegroundColorSpan(XSResourceUtil
                .getColor(color)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * Picks a color by score band: 85 and above gives grade 3, 60 up to just under 85 gives grade
     * 2, and anything lower gives grade 1. For example, 72.5 falls in grade 2 and 59.9 in grade 1.
     */
    private int getColor(double score) {
        int color;
        if (score >= 85) {
            color = R.color.color_answer_grade_3;
        } else if (score >= 60) {
            color = R.color.color_answer_grade_2;
        } else {
            color = R.color.color_answer_grade_1;
        }
        return color;
    }

}
