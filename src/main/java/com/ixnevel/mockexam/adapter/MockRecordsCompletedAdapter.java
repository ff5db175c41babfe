/*
 * Binds rows of completed mock-exam records: title, submit time, and a score area that depends on
 * scoreStatus. Status 0 shows "评分中" with a badge counting down the minutes left from a ten-minute
 * window after exaEnddate. Statuses 1 and 2 show the score, with a text size based on its length
 * and a background based on its share of totalScore. The empty view offers a button that reports
 * code 2 to the hosting context when it implements ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.image.DensityUtil2;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description ：模考-已完成记录Adapter
 */

public class MockRecordsCompletedAdapter extends StateAdapter<MockExamRecordsEntity> {

    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> datas) {
        super(context, R.layout.item_records_completed_new, datas);
    }

    @Override
    protected void convert(ItemHolder holder, MockExamRecordsEntity entity) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView score = (TextView) holder.getView(R.id.score);
        TextView mTxtNeedTime = (TextView) holder.getView(R.id.txt_need_time);
        title.setText(entity.astring);

        time.setText(String.valueOf("提交时间：" + entity.exaEnddate));

        //评分状态(0是正在评分 1、2已得分)
        int scoreStatus = entity.scoreStatus;
        // The minutes badge is visible only while grading (status 0), and its background is tinted
        // with colorPrimary.
        mTxtNeedTime.setVisibility(scoreStatus == 0 ? View.VISIBLE : View.GONE);
        Context context = holder.itemView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_score_needtime);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorPrimary));
        ViewCompat.setBackground(mTxtNeedTime, drawable);
        if (scoreStatus == 0) {
            //分数大小
            score.setTextSize(DensityUtil2.getDimensionDp(context, R.dimen.sp_12));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA);
            try {
                Date startDate = sdf.parse(entity.exaEnddate);
                // Minutes left = 10 minus the whole minutes since exaEnddate, with a floor of 0.
                // Example: ended at 13:00:00 and now 13:03:30 gives 210000 ms, which is 3 minutes,
                // so the badge shows 7. Eleven minutes later it shows 0.
                int afterMinutes = 10
                    - (int) ((System.currentTimeMillis() - startDate.getTime()) / 1000 / 60);
                if (afterMinutes < 0) {
                    afterMinutes = 0;
                }
                score.setText("评分中");
                mTxtNeedTime.setText(afterMinutes + "");
                mTxtNeedTime.setTextSize(DensityUtil2.getDimensionDp(context, R.dimen.sp_11));
                LogUtils.error("评分类型：" + scoreStatus + "exaEnddate" + startDate.toString()
                    + "剩余时间：" + afterMinutes);
            } catch (ParseException e) {
                // When the date can't be parsed, the score and badge texts stay as they were, but
                // the colors below are still applied.
                e.printStackTrace();
            }
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_20));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_20));
            score.setBackgroundDrawable(null);
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.colorPrimary));
        } else if (scoreStatus == 1 || scoreStatus == 2) {
            score.setText(entity.score);
            LogUtils.error("评分类型：" + scoreStatus + "得分：" + entity.score);
            //分数大小
            if (!TextUtils.isEmpty(entity.score)) {
                // Shorter scores get larger text: "98.5" (4 characters) uses sp_14, "100.5" (5
                // characters) uses sp_12, and anything longer uses sp_11.
                if (entity.score.length() <= 4) {
                    score.setTextSize(DensityUtil2.getDimensionDp(context, R.dimen.sp_14));
                } else if (entity.score.length() <= 5) {
                    score.setTextSize(DensityUtil2.getDimensionDp(context, R.dimen.sp_12));
                } else {
                    score.setTextSize(DensityUtil2.getDimensionDp(context, R.dimen.sp_11));
                }
            }
            // An empty score or "-.-" gets the fighting background without being parsed.
            // Otherwise, with totalScore 100: 0 gives fighting, 85 or more gives perfect, 60 to
            // under 85 gives great, and anything lower gives fighting.
            if (!TextUtils.isEmpty(entity.score) && !"-.-".equals(entity.score)) {
                double d = Double.parseDouble(entity.score);
                if (d == 0) {
                    score.setBackgroundResource(R.drawable.ic_score_fighting);
                } else if (d >= entity.totalScore * 0.85) { //完美
                    score.setBackgroundResource(R.drawable.ic_score_pefect);
                } else if (d >= entity.totalScore * 0.6) { //很好
                    score.setBackgroundResource(R.drawable.ic_score_great);
                } else {
                    score.setBackgroundResource(R.drawable.ic_score_fighting);
                }
            } else {
                score.setBackgroundResource(R.drawable.ic_score_fighting);
            }
            // Other scoreStatus values skip both branches and keep whatever colors and texts the
            // reused row last had.
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_70));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_40));
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_ffffff));
        }
    }

    /**
     * 自定义的空白项
     */
    @Override
    public void setEmptyDataView() {
        ExerciseRecordEmptyHolder s
            = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        s.iconRes = R.drawable.ic_base_empty;
        s.title = mBaseContext.getString(R.string.string_empty_test_paper);
        s.buttonText = mBaseContext.getString(R.string.string_empty_btn_go_test_paper);
        // The button does nothing unless the adapter's context implements ExceptionViewCallBack,
        // in which case it passes the clicked view and code 2.
        s.buttonListener = (View v) -> {
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }

        };
        setEmptyView(s);
    }
}
