/*
 * Binds a list of dubbing submission records into rows of a StateAdapter list. Each row shows the
 * record's title, its submission time and its average score, with a text colour and badge chosen
 * by score band. The constructor passes the record list and the item_dubbing_history layout to the
 * base class. The overridden convert hook casts each element and hands it to bindHistoryItem.
 * setEmptyDataView replaces the empty state with a holder whose button reports back to the hosting
 * context.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.ixnevel.res.AppResources;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.List;

public class DubbingHistoryAdapter extends StateAdapter {

    @Override
    protected void convert(ItemHolder helper, Object item) {
        // The cast assumes every element is a VideoDubrecordEntity; an element of any other type
        // throws ClassCastException here.
        bindHistoryItem(helper, (VideoDubrecordEntity) item);
    }

    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> data) {
        super(context, AppResources.LayoutResources.item_dubbing_history, data);
    }

    protected void bindHistoryItem(ItemHolder helper, final VideoDubrecordEntity itemEntity) {
        helper.setText(AppResources.IdResources.title, itemEntity.title);
        // The created value is appended as-is after the fixed prefix, with no date formatting in
        // this method.
        helper.setText(AppResources.IdResources.create_time, "提交时间：" + itemEntity.created);
        LogUtils.debug("itemEntity: " + itemEntity);
        ImageView gradeImg = helper.getView(AppResources.IdResources.img_scroe);
        TextView scroeText = helper.getView(AppResources.IdResources.score);
        String scoreStr;
        // A null or empty average is shown as a zero score; a non-numeric string makes
        // Double.parseDouble throw NumberFormatException on the next parse.
        if (TextUtils.isEmpty(itemEntity.average)) {
            scoreStr = "0";
        } else {
            scoreStr = itemEntity.average;
        }
        int gradeTextColor;
        // The int cast truncates rather than rounds, so "84.9" is displayed as 84分 while the band
        // check below uses the full 84.9 and picks the middle tier.
        int grade = (int) (Double.parseDouble(scoreStr));
        Context context = helper.itemView.getContext();
        double score = Double.parseDouble(scoreStr);
        int gradeImgRes = AppResources.DrawableResources.ic_grade_level_0_60;
        // Three bands: 85 and above, 60 up to 85, and below 60; for example "72.5" gets the middle
        // colour and badge and is shown as 72分.
        if (score >= 85) {
            gradeTextColor = AppResources.ColorResources.color_dubbing_grade_80;
            gradeImgRes = AppResources.DrawableResources.ic_grade_level_80;
        } else if (score >= 60) {
            gradeTextColor = AppResources.ColorResources.color_dubbing_grade_60_80;
            gradeImgRes = AppResources.DrawableResources.ic_grade_level_60_80;
        } else {
            gradeTextColor = AppResources.ColorResources.color_dubbing_grade_0_60;
            gradeImgRes = AppResources.DrawableResources.ic_grade_level_0_60;
        }
        gradeImg.setImageResource(gradeImgRes);
        scroeText.setTextColor(ContextCompat.getColor(scroeText.getContext(), gradeTextColor));


        scroeText.setText((grade) + "分");
    }


    @Override
    public void setEmptyDataView() {
        ExerciseRecordEmptyHolder holder = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        holder.iconRes = AppResources.DrawableResources.ic_base_empty;
        holder.title = mBaseContext.getString(AppResources.StringResources.string_empty_title_dubbing);
        holder.buttonText = mBaseContext.getString(AppResources.StringResources.string_empty_btn_go_dubbing);
        holder.buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded with code 2 only when the context implements
                // ExceptionViewCallBack; otherwise the button does nothing.
                if (mBaseContext instanceof ExceptionViewCallBack) {
                    ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
                }
            }
        };
        setEmptyView(holder);
    }
}
