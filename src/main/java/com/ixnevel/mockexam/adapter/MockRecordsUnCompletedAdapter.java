/*
 * Shows the unfinished mock exam records, one row per entity: the title shows the entity's astring
 * field, and the time line shows a fixed deadline label followed by exaEnddate. When the list has
 * no data it builds an empty-state holder from drawable and string resources. That holder's button
 * passes taps to the hosting context with code 2, but only if the context implements
 * ExceptionViewCallBack.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.view.View;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.widget.state.ExerciseRecordEmptyHolder;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.List;

/**
 * description ： 模考未完成适配器
 */

public class MockRecordsUnCompletedAdapter extends StateAdapter<MockExamRecordsEntity> {

    public MockRecordsUnCompletedAdapter(Context baseContext, List<MockExamRecordsEntity> mData) {
        super(baseContext, R.layout.item_records_un_completed_new, mData);
    }

    @Override
    protected void convert(ItemHolder holder, MockExamRecordsEntity item) {
        holder.setText(R.id.title, item.astring);
        // The deadline value is joined to the label by plain string concatenation, so it is shown
        // exactly as stored, with no date formatting.
        holder.setText(R.id.time,"截止时间："+item.exaEnddate);
    }

    @Override
    public void setEmptyDataView() {
        ExerciseRecordEmptyHolder recordEmptyHolder = new ExerciseRecordEmptyHolder(mBaseContext, getEmptyView());
        recordEmptyHolder.iconRes = R.drawable.ic_base_empty;
        recordEmptyHolder.title = mBaseContext.getString(R.string.string_empty_test_paper);
        recordEmptyHolder.buttonText = mBaseContext.getString(R.string.string_empty_btn_go_test_paper);
        recordEmptyHolder.buttonListener = (View view) -> {
            // If the context does not implement the callback interface, tapping the empty-state
            // button does nothing.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(view, 2);
            }
        };
        setEmptyView(recordEmptyHolder);
    }

}
