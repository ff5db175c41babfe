/*
 * Adapter for city area items using item_mock_exam_area. convert binds nothing, so each row shows
 * its layout exactly as inflated.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.StateAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.List;

/**
 * description ：城市地区选择
 */
public class MockExamAreaAdapter extends StateAdapter<MockExamAreaEntity> {

  public MockExamAreaAdapter(Context context, List<MockExamAreaEntity> datas) {
    super(context, R.layout.item_mock_exam_area, datas);
  }

  @Override
  protected void convert(ItemHolder holder, MockExamAreaEntity entity) {

  }
}
