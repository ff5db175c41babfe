/*
 * A vertical LinearLayout that shows a blanks question as one title row followed by one inflated
 * item row per blanks item. Every constructor routes through init for the shared background and
 * padding.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.image.DensityUtil2;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;

import java.util.List;

public class FillInTheBlanksView extends LinearLayout {


  private List<BlanksItemEntity> mBlanksItemEntity;
  private BlanksEntity mBlanksEntity;

  public FillInTheBlanksView(Context context) {
    super(context);
    init(context, null);
  }

  public FillInTheBlanksView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public FillInTheBlanksView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setOrientation(VERTICAL);
    setBackgroundResource(R.drawable.bg_choice);
    // The 8dp bottom padding is converted to pixels for the current screen density.
    setPadding(0, 0, 0, DensityUtil2.dp2px(context, 8));
  }


  /**
   * Views are only appended, never cleared, so a second call stacks another header and another set
   * of rows. blanksItems must be non-null, because its size() drives the loop.
   */
  public void udpateView(BlanksEntity blanksEntity) {
    mBlanksEntity = blanksEntity;
    mBlanksItemEntity = mBlanksEntity.blanksItems;
    View header = LayoutInflater.from(getContext()).inflate(R.layout.view_fill_the_blanks_title, null);
    addView(header);
    for (int i = 0; i < mBlanksItemEntity.size(); i++) {
      // Each item row is inflated and added without any item data being bound to it.
      View after = LayoutInflater.from(getContext()).inflate(R.layout.view_fill_the_blanks_item, null);
      addView(after);
    }
  }

}
