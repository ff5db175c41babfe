/*
 * Opens the preview route with a one-item list holding the captured URL. Unlike the open-question
 * preview listener, it makes no empty check; its caller only creates it for a non-empty URL.
 */
package com.galnerex.interactive.ui.sentence.complete;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;

final class PicPreviewClickListener implements View.OnClickListener {

  private final String url;

  private PicPreviewClickListener(String url) {
    this.url = url;
  }

  @Override
  public void onClick(View view) {
    ArrayList<String> images = new ArrayList<>();
    images.add(url);
    ARouterNavigator.getInstance().openPreview(images);
  }

  public static View.OnClickListener create(String url) {
    return new PicPreviewClickListener(url);
  }
}
