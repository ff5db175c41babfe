/*
 * Binds an image answer row of the list adapter. Every item gets the same layout, and the picture
 * view shows the data's current image URL. Two listeners are made afresh on each bind: one
 * replaces the image through the photo picker, and one previews the current image.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class ImageItemDelegate implements ItemTypeDelegate {

  /**
   * Package-visible because the change listener and the pick callback both need it.
   */
  Activity activity;

  public ImageItemDelegate(Activity activity) {
    this.activity = activity;
  }

  @Override
  public int getItemType(List list, int pos) {
    return AppResources.InteractiveLayout.item_img;
  }

  @Override
  public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int pos) {
    bindImage((ImageQuestionData) o, holder, pos);
  }

  public void bindImage(final ImageQuestionData data, ItemAdapter.ItemHolder holder,
      final int pos) {
    TextView changeView = holder.getView(AppResources.IdIds.changePicTv);
    SimpleDraweeView picSdv = holder.getView(AppResources.IdIds.picSdv);
    final String imageUrl = data.imageUrl;
    picSdv.setImageURI(imageUrl);
    // The change control appears only once an image URL exists; with a null or empty URL only the
    // picture view remains to tap.
    changeView.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
    changeView.setOnClickListener(ImageChangeClickListener.create(this, data, pos));
    // The preview listener keeps the URL read at bind time, so after a new pick it shows the new
    // image only once the row is bound again.
    picSdv.setOnClickListener(ImagePreviewClickListener.create(imageUrl));
  }
}
