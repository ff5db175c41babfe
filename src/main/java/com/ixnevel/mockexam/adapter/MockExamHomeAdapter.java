/*
 * Binds mock-exam list rows: a fixed state background, the title, the tag, a done icon shown when
 * the item is completed, and an action label. The label depends on the item's isVip value, the
 * user's VIP flag and the item's free flag. A custom empty view shows an icon and a no-papers
 * message.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamItemEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.galnerex.data.app.UserInfoManager;

import java.util.List;

public class MockExamHomeAdapter extends StateAdapter<MockExamItemEntity> {

    public MockExamHomeAdapter(Context context, List<MockExamItemEntity> datas) {
        super(context, R.layout.item_mock_exam_home_new, datas);
    }

    @Override
    protected void convert(ItemHolder holder, MockExamItemEntity entity) {
        "1".equals(entity.completed);
        holder.getView(R.id.item_state).setBackgroundResource(R.drawable.bg_mock_exam_list_completed_new);
        holder.setText(R.id.title, entity.aname);
        holder.setText(R.id.tag, entity.tag);
        holder.setVisible(R.id.ic_mock_exam_tag_done, entity.isCompleted());
        {
            //VIP文字处理
            TextView titleVip = (TextView) holder.getView(R.id.title_vip);
            Context context = holder.itemView.getContext();
            int textColorWhite = ContextCompat.getColor(context, R.color.white);
            int textColorRed = ContextCompat.getColor(context, R.color.color_yellow);
            // White is set first because rows are reused and may still hold the yellow color from
            // an earlier item.
            titleVip.setTextColor(textColorWhite);
            // Items with isVip other than 0 always read "马上答题". With isVip 0, a user whose
            // getIsVip() is 1, or an item with free equal to 1, also gets "马上答题". Only the
            // remaining case shows "升级VIP" in color_yellow.
            if (entity.isVip == 0) {
                //isVip 1是 0不是
                boolean isVip = UserInfoManager.getInstance().getIsVip() == 1;
                if (isVip) {
                    //马上答题
                    titleVip.setCompoundDrawables(null, null, null, null);
                    titleVip.setText("马上答题");
                } else {
                    if (entity.free == 1) {
                        titleVip.setCompoundDrawables(null, null, null, null);
                        titleVip.setText("马上答题");
                    } else {
                        titleVip.setTextColor(textColorRed);
                        titleVip.setText("升级VIP");
                    }
                }
            } else {
                titleVip.setText("马上答题");
            }
        }
    }

    /**
     * 自定义的空白项
     */
    @Override
    public void setEmptyDataView() {
        // Builds the empty view from the adapter's empty view, with the base empty icon and the
        // no-more-papers string.
        ExerciseRecordEmptyHolder s
            = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        s.iconRes = R.drawable.ic_base_empty;
        s.title = mBaseContext.getString(R.string.string_empty_no_much_paper);
        setEmptyView(s);
    }
}
