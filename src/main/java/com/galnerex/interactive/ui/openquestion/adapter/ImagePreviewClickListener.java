/*
 * Opens the preview route with a one-element list holding the URL captured at creation. A null or
 * empty URL makes the tap do nothing, which is the state of a row before any image is picked.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.text.TextUtils;
import android.view.View;

import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;

final class ImagePreviewClickListener implements View.OnClickListener {

  private final String url;

  private ImagePreviewClickListener(String url) {
    this.url = url;
  }

  @Override
  public void onClick(View v) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    ArrayList<String> list = new ArrayList<>();
    list.add(url);
    ARouterNavigator.getInstance().openPreview(list);
  }

  public static View.OnClickListener create(String url) {
    return new ImagePreviewClickListener(url);
  }
}
