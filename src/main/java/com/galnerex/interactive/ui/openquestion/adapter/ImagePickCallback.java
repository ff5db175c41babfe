/*
 * Receives the photo picker's result for one image answer row. It does not use the passed bitmap
 * or file. Instead, it points the row's image URL at the crop output under the activity's avatar
 * directory and tells the presenter which position was selected. It then asks the presenter to
 * upload the current answer.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.graphics.Bitmap;

import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.File;

final class ImagePickCallback implements PictureSelectUtils.EpzPictureSelectedCallback {

  private final ImageItemDelegate delegate;
  private final ImageQuestionData data;
  private final int position;

  private ImagePickCallback(ImageItemDelegate delegate, ImageQuestionData data, int position) {
    this.delegate = delegate;
    this.data = data;
    this.position = position;
  }

  @Override
  public void onPictureSelectedCallback(Bitmap bitmap, File file) {
    String imagePath = CutActivity.getAvatarPath(delegate.activity) + CutActivity.AVATAR_PATH;
    data.imageUrl = "file://" + imagePath;
    data.recorder.onItemSelected(position);
    data.recorder.uploadCurrentAnswer();
  }

  public static PictureSelectUtils.EpzPictureSelectedCallback create(ImageItemDelegate delegate, ImageQuestionData data, int position) {
    return new ImagePickCallback(delegate, data, position);
  }
}
