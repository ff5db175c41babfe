/*
 * Binds a complete-the-sentence item into the summary text view. It attaches a watcher that writes
 * each edited blank back into the data and a click handler that ignores blank taps. It shows the
 * entity's picture when one exists, then loads the stem with the current answers and prompts.
 */
package com.galnerex.interactive.ui.sentence.complete;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.summary.XSSummaryTestView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.AppResources;

import java.util.List;

public class CompleteSentenceDelegate implements ItemTypeDelegate {

  @Override
  public void handlerWayForItem(Object o, ItemAdapter.ItemHolder c, int i) {
    CompleteSentenceData data = (CompleteSentenceData) o;
    bindSentence(data, c, i);
  }

  @Override
  public int getItemType(List list, int i) {
    return AppResources.InteractiveLayout.item_layout_complete_sentence;
  }

  /**
   * 绑定
   *
   * @param data   data
   * @param holder holder
   * @param pos    pos
   */
  public void bindSentence(CompleteSentenceData data, ItemAdapter.ItemHolder holder, int pos) {
    XSSummaryTestView summaryTestView = holder.getView(AppResources.IdIds.id_interactive_summary_tv);
    // A new watcher is made on each bind, so edits reach the data the row now shows, not a
    // previously bound item's.
    summaryTestView.setTextWatcher(ChildAnswerWatcher.create(data));
    summaryTestView.setOnItemClick(DefaultItemClick.getInstance());

    XSFinishSentenceEntity entity = data.entity;
    SimpleDraweeView imageView = holder.getView(AppResources.IdIds.id_title_pic);
    // entity is null on an instance restored from a parcel, and in that case the picture is simply
    // hidden.
    if (entity != null) {
      String picUrl = entity.getPic();
      boolean isPicValid = !TextUtils.isEmpty(picUrl);
      if (isPicValid) {
        // The preview listener is set only for a non-empty URL, so it never opens a preview of an
        // empty address.
        imageView.setOnClickListener(PicPreviewClickListener.create(picUrl));
        ImageLoader.getInstance().loadImage(picUrl, imageView);
      }
      imageView.setVisibility(isPicValid ? View.VISIBLE : View.GONE);
    } else {
      imageView.setVisibility(View.GONE);
    }
    // The two lists are passed as the data's own objects, one entry per blank in child order.
    summaryTestView.loadContent(data.qname, data.userAnswers, data.prompts);
  }

}
