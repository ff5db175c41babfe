/*
 * Binds a TipItem into a tip row. It sets the text, shows or hides that text from the visible
 * flag, and shows the image only when a URL is present. Tapping the image opens a preview through
 * the app router with a one-element list holding that URL.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;

import java.util.ArrayList;
import java.util.List;

public class TipItemHandler implements ItemTypeDelegate<TipItem> {
    @Override
    public void handlerWayForItem(TipItem resource, ItemAdapter.ItemHolder holder, int index) {
        bindTip(resource, holder, index);
    }

    @Override
    public int getItemType(List mTList, int index) {
        return AppResources.InteractiveLayout.item_tip;
    }

    public void bindTip(TipItem item, ItemAdapter.ItemHolder holder, int index) {
        TextView tipTv = holder.getView(AppResources.IdIds.tipTv);
        // Text is set even when the row is hidden, so the flag alone drives visibility.
        tipTv.setText(item.text);
        tipTv.setVisibility(item.visible ? View.VISIBLE : View.GONE);
        // Copied into a final local so the click listener below captures this bind's URL and not a
        // later one.
        final String imageUrl = item.imageUrl;

        SimpleDraweeView topicImage = holder.getView(AppResources.IdIds.id_tp_paper_title_pic_content);
        // An empty or null URL takes the else branch.
        if (!TextUtils.isEmpty(imageUrl)) {
            topicImage.setVisibility(View.VISIBLE);
            topicImage.setImageURI(Uri.parse(imageUrl));
            topicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    ARouterNavigator.getInstance().openPreview(list);
                }
            });
        } else {
            // Hiding the view also stops taps on any click listener left from an earlier bind of
            // this recycled view.
            topicImage.setVisibility(View.GONE);
        }
    }
}
