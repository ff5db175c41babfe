/*
 * A shared listener whose blank-tap handler does nothing, so tapping a blank triggers no extra
 * action. Its single instance is created eagerly and reused on every bind.
 */
package com.galnerex.interactive.ui.sentence.complete;

import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.summary.XSSummaryTestView;

final class DefaultItemClick implements XSSummaryTestView.ItemClickListener {

  private static final DefaultItemClick INSTANCE = new DefaultItemClick();

  private DefaultItemClick() {
  }

  @Override
  public void onBlankClick(View view, TextView textView, int i) {
  }

  public static XSSummaryTestView.ItemClickListener getInstance() {

    return INSTANCE;
  }
}
