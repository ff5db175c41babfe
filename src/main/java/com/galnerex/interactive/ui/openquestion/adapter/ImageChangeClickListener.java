/*
 * Handles a tap on the change-picture control of an image answer row. While the presenter held in
 * the row's data is recording or playing, it shows a centred toast and stops there. Otherwise it
 * opens the photo picker with an ImagePickCallback bound to the same delegate, data and position,
 * and that callback writes the chosen image back later.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.view.View;

import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.AppResources;

final class ImageChangeClickListener implements View.OnClickListener {

  private final ImageItemDelegate delegate;
  private final ImageQuestionData data;
  private final int position;

  private ImageChangeClickListener(ImageItemDelegate delegate, ImageQuestionData data, int position) {
    this.delegate = delegate;
    this.data = data;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // Recording is checked first, so if both states hold, the recording toast is the one shown and
    // no picker opens.
    if (data.recorder.isRecording()) {
      ToastUtils.showCenterToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_recording));
      return;
    }
    if (data.recorder.isPlaying()) {
      ToastUtils.showCenterToast(XSResourceUtil.getString(AppResources.InteractiveString.txt_playing));
      return;
    }
    PictureSelectUtils.EpzPictureSelectedCallback callback = ImagePickCallback.create(delegate, data, position);
    ViewUtils.selectPhoto(delegate.activity, callback, new PictureSelectUtils.Options());
  }

  public static View.OnClickListener create(ImageItemDelegate delegate, ImageQuestionData data, int position) {
    return new ImageChangeClickListener(delegate, data, position);
  }
}
