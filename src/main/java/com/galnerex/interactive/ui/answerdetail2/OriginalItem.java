/*
 * Binds a TitleItem to the reading-original layout. The entity's question name is rendered as HTML
 * in a text view. The entity's picture, if there is one, is loaded into an image view that opens a
 * preview when tapped.
 */
package com.galnerex.interactive.ui.answerdetail2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.AppResources;
import com.ixnevel.corelib.utils.XSResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class OriginalItem implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object item, ItemAdapter.ItemHolder holder, int position) {
        bindOriginal((TitleItem) item, holder, position);
    }

    @Override
    public int getItemType(List list, int position) {
        return AppResources.InteractiveLayout.item_layout_answer_detail_reading_original;
    }


    public void bindOriginal(TitleItem item, ItemAdapter.ItemHolder holder, int position) {
        TextView textView = (TextView) holder.getView(AppResources.IdIds.id_interactive_answer_detail_original);
        String qname = item.entity.getQname();
        Spanned spanned;
        // An empty name falls back to the placeholder string, which also goes through
        // Html.fromHtml so both branches yield a Spanned.
        if (TextUtils.isEmpty(qname)) {
            String string = XSResourceUtil.getString(AppResources.InteractiveString.txt_interactive_answer_detail_empty);
            spanned = Html.fromHtml(string);
        } else {
            spanned = Html.fromHtml(qname);
        }
        textView.setText(spanned);
        // Declared final so the click listener below can capture the URL.
        final String pic = item.entity.getPic();
        SimpleDraweeView answerDraweeView = (SimpleDraweeView) holder.getView(AppResources.IdIds.id_title_pic);
        // Visibility is set in both branches, so the image view's state follows only the current
        // item's picture.
        if (!TextUtils.isEmpty(pic)) {
            answerDraweeView.setVisibility(View.VISIBLE);
            answerDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview takes a list of URLs; here it is a one-element list holding this
                    // item's picture.
                    ArrayList<String> picUrls = new ArrayList<>();
                    picUrls.add(pic);
                    ARouterNavigator.getInstance().openPreview(picUrls);
                }
            });
            ImageLoader.getInstance().loadImage(pic, answerDraweeView);

        } else {
            answerDraweeView.setVisibility(View.GONE);
        }
    }
}
