/*
 * Passes the toolbar's right-side click to the static MeFragment.onToolBarClick; being stateless,
 * getInstance always returns the same single shared instance.
 */
package com.galnerex.my.ui;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class ToolBarClickListener implements SToolBar.RightClickListener {
  private static final ToolBarClickListener INSTANCE = new ToolBarClickListener();

  private ToolBarClickListener() {}

  @Override
  public void onClick(View p0) {
    MeFragment.onToolBarClick(p0);
  }

  public static SToolBar.RightClickListener getInstance() {
    return INSTANCE;
  }
}
