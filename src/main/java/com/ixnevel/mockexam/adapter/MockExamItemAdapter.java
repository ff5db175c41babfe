/*
 * Adapter for MockExamAddressEntity items using item_mock_exam_item. The item-type switch has only
 * a default branch, so nothing is bound for any item.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;

import com.example.ui.adapter.StateAdapter;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.MockExamAddressEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.List;

public class MockExamItemAdapter extends StateAdapter<MockExamAddressEntity> {

  public MockExamItemAdapter(Context context, List<MockExamAddressEntity> datas) {
    super(context, R.layout.item_mock_exam_item, datas);
  }

  @Override
  protected void convert(ItemHolder holder, MockExamAddressEntity entity) {
    switch (entity.getItemType()) {
      default:
        break;
    }
  }
}
