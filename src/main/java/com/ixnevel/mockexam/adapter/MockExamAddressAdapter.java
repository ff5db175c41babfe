/*
 * Lists areas, each row showing the area name above a FlowLayout of city buttons laid out three to
 * a line. City button width comes from the screen width, worked out once in the constructor. A
 * city's selection is tracked across all rows in two maps keyed by city id, one holding the entity
 * and one its view. Clicking a city clears every tracked entry, marks and restyles the clicked
 * city, refreshes the list and tells the listener. updateMockExamArea lets callers put an entity
 * into the selection map from outside.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapter.StateAdapter;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.NetworkUtil;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.example.ui.adapterv1.ItemAdapter.ItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * description ： 模考地区列表Adapter
 */

public class MockExamAddressAdapter extends StateAdapter<AreaEntity> {
  /**
   * Values in dp; mLineNums is the number of city buttons per line.
   */
  private static final int mItemPadding = 12;
  private static final int mItemPaddingBottom = 8;
  private static final int mLineNums = 3;
  private int mDisplayWidth = 0;
  private int mItemWidth;

  public interface AreaItemOnClickListener {

    void onAreaItemOnClick(MockExamAreaEntity mockExamAreaEntity);
  }

  private AreaItemOnClickListener mAreaItemOnClickListener;

  private Map<String, MockExamAreaEntity> mMockExamAreaEntities = new HashMap<>();
  private Map<String, View> mMockExamAreaViews = new HashMap<>();

  public MockExamAddressAdapter(Context context, List<AreaEntity> datas) {
    super(context, R.layout.item_mock_records_address, datas);
    mDisplayWidth = NetworkUtil.getScreenWidthPixels(mBaseContext);
    //item的padding = mItemPadding
    mItemWidth = (mDisplayWidth - DensityUtil2.dip2px(mBaseContext, mItemPadding)) / mLineNums;
  }

  @Override
  protected void convert(ItemHolder holder, final AreaEntity entity) {
    final int itemPad = DensityUtil2.dip2px(mBaseContext, mItemPadding);
    // 地区item-term
    TextView aNameTextView = (TextView) holder.getView(R.id.a_name);
    aNameTextView.setText(entity.name);
    //地区item-子item
    final FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.address_item);
    ViewGroup.MarginLayoutParams aLayoutParams = (ViewGroup.MarginLayoutParams) flowLayout.getLayoutParams();
    flowLayout.setPadding(itemPad, 0, 0, 0);
    // The layout params are set back unchanged after the padding change.
    flowLayout.setLayoutParams(aLayoutParams);
    //子item将存在发生变化，清除所有子项view
    flowLayout.removeAllViews();
    for (int i = 0; i < entity.citys.size(); i++) {
      //设置childView
      View childView =
          LayoutInflater.from(mBaseContext).inflate(R.layout.item_address_child, null);
      ViewGroup.MarginLayoutParams childLayoutParams = new ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      //设置item的大小
      childLayoutParams.width = mItemWidth;
      // The height is fixed at 44 dp. The right and bottom padding leave gaps inside the fixed
      // width, so three buttons still fit on one line.
      childLayoutParams.height = DensityUtil2.dip2px(mBaseContext, 44);
      childView.setLayoutParams(childLayoutParams);
      childView.setPadding(0, 0, itemPad,
          DensityUtil2.dip2px(mBaseContext, mItemPaddingBottom));
      flowLayout.addView(childView);

      final MockExamAreaEntity cityEntity = entity.citys.get(i);
      // Cities already marked selected in the data are recorded during binding, so a later click
      // elsewhere can deselect them and restyle their views.
      if (cityEntity.isSelect) {
        mMockExamAreaEntities.put(cityEntity.id, cityEntity);
        mMockExamAreaViews.put(cityEntity.id, childView);
      }
      updateItemChildView(childView, cityEntity);
      childView.setOnClickListener(v -> {
        // Loops over a copy of the keys because entries are removed inside the loop; each removed
        // entity has its flag cleared and its view restyled.
        for (String key : new ArrayList<>(mMockExamAreaEntities.keySet())) {
          System.out.println("key= " + key + " and value= " + mMockExamAreaEntities.get(key));
          MockExamAreaEntity cachedaExamAreaEntity = mMockExamAreaEntities.remove(key);
          cachedaExamAreaEntity.isSelect = false;
          View cachedView = mMockExamAreaViews.remove(key);
          updateItemChildView(cachedView, cachedaExamAreaEntity);
        }
        cityEntity.isSelect = true;
        mMockExamAreaEntities.put(cityEntity.id, cityEntity);
        mMockExamAreaViews.put(cityEntity.id, childView);
        updateItemChildView(childView, cityEntity);
        // Rebinding the whole list makes every row read the updated isSelect flags again.
        notifyDataSetChanged();
        if (mAreaItemOnClickListener != null) {
          mAreaItemOnClickListener.onAreaItemOnClick(cityEntity);
        }
      });
    }
  }

  /**
   * A selected city gets the cityBtnText color with the btn_city_select_un background, and an
   * unselected one the 60% black text with btn_city_select. The name is set in both cases.
   */
  private void updateItemChildView(View childView, MockExamAreaEntity cityEntity) {
    TextView itemTextView = (TextView) childView.findViewById(R.id.title);
    if (cityEntity.isSelect) {
      itemTextView.setTextColor(ContextCompat.getColor(mBaseContext,
          R.color.cityBtnText));
      itemTextView.setBackgroundResource(R.drawable.btn_city_select_un);
    } else {
      itemTextView.setTextColor(ContextCompat.getColor(mBaseContext, R.color.color_000000_60));
      itemTextView.setBackgroundResource(R.drawable.btn_city_select);
    }
    itemTextView.setText(cityEntity.name);
  }

  /**
   * 更新选中的地区
   *
   * @param mockExamAreaEntity 每一个model
   */
  public void updateMockExamArea(MockExamAreaEntity mockExamAreaEntity) {
    // Only the entity map is updated; no view is stored for this id.
    mMockExamAreaEntities.put(mockExamAreaEntity.id, mockExamAreaEntity);
  }

  public void setAreaItemOnClickListener(AreaItemOnClickListener areaItemOnClickListener) {
    this.mAreaItemOnClickListener = areaItemOnClickListener;
  }
}
