/*
 * Binds a question stem row: stem text on a solid background, a play control and an optional
 * picture. Each branch sets visibility explicitly, so a reused row never keeps a view shown for an
 * earlier item. Taps on the play control go to the presenter carried in the data. Taps on the
 * picture open a one-image preview.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;

import java.util.ArrayList;
import java.util.List;

public class QuestionStemDelegate implements ItemTypeDelegate {
  @Override
  public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
    QuestionStemData data = (QuestionStemData) o;
    bindStem(data, holder, position);
  }

  @Override
  public int getItemType(List list, int i) {
    return AppResources.InteractiveLayout.item_question_stem;
  }

  /**
   * 绑定显示stem
   *
   * @param data     data
   * @param holder   holder
   * @param position position
   */
  public void bindStem(final QuestionStemData data, ItemAdapter.ItemHolder holder, int position) {
    TextView playTv = holder.getView(AppResources.IdIds.playTv);
    TextView questionStemTv = holder.getView(AppResources.IdIds.qustionStemTv);
    // The background colour is applied even when the text view is then hidden.
    questionStemTv.setBackgroundColor(data.bgColor);
    String stemText = data.text;
    if (TextUtils.isEmpty(stemText)) {
      questionStemTv.setVisibility(View.GONE);
    } else {
      questionStemTv.setVisibility(View.VISIBLE);
      questionStemTv.setText(stemText);
    }
    // The play control is shown only when a path is set and a file exists there; a set path whose
    // file is absent hides it as well.
    if (TextUtils.isEmpty(data.audioPath) || !FileUtil.isExisted(data.audioPath)) {
      playTv.setVisibility(View.GONE);
    } else {
      playTv.setVisibility(View.VISIBLE);
    }
    // The listener is attached whether or not the control is visible. A gone view takes no taps,
    // so playAudio only runs for a file that existed at bind time.
    playTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        data.player.playAudio(data.audioPath);
      }
    });
    //显示图片
    final String picUrl = data.picUrl;
    SimpleDraweeView paperSdv =
        holder.getView(AppResources.IdIds.id_tp_paper_title_pic_content);
    // With no picture, the view is hidden but any click listener from an earlier bind stays
    // attached; because it is gone, it cannot be tapped.
    if (!TextUtils.isEmpty(picUrl)) {
      paperSdv.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().loadAdaptive(paperSdv, picUrl);
      // The listener captures the final picUrl, so each tap previews the picture of the item bound
      // at that moment.
      paperSdv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ArrayList<String> images = new ArrayList<>();
          images.add(picUrl);
          ARouterNavigator.getInstance().openPreview(images);
        }
      });
    } else {
      paperSdv.setVisibility(View.GONE);
    }
  }
}
