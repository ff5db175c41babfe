/*
 * Binds an answer image into the open-question image row: it tints the row background, loads the
 * image URL into a Fresco drawee view and makes a tap open the preview screen.
 */
package com.galnerex.interactive.ui.answer.open;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter.ItemHolder;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.data.ARouterNavigator;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.openquestion.adapter.ImageQuestionData;

import java.util.ArrayList;
import java.util.List;

public class ImageItemBinder implements ItemTypeDelegate {
    @Override
    public void handlerWayForItem(Object o, ItemHolder holder, int position) {
        bindItem((ImageQuestionData) o, holder, position);
    }

    @Override
    public int getItemType(List source, int position) {
        return R.layout.item_open_question_detail_img;
    }

    /**
     * Shows an answer image and opens it in the preview on tap. With an empty URL, the image
     * and the click listener are cleared on this bind.
     */
    public void bindItem(ImageQuestionData data, ItemHolder holder, int i) {
        View baseLayout = holder.getView(R.id.base_layout);
        Drawable background = baseLayout.getBackground();
        XSResourceUtil.setDrawablesTint(background, R.color.color_f9f9f9);
        baseLayout.setBackgroundDrawable(background);
        // Declared final so the anonymous click listener can capture it; each bind creates a new
        // listener for its own URL.
        final String imageUrl = data.imageUrl;
        SimpleDraweeView picView = (SimpleDraweeView) holder.getView(R.id.id_tp_paper_title_pic_content);
        //加载图片
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL is parsed into a Uri and given to the drawee view, which loads it itself
            // instead of going through ImageLoader as FillQuestionBinder does.
            picView.setImageURI(Uri.parse(imageUrl));
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = imageUrl;
                    // The preview takes a list, so the single URL is wrapped in a one-element
                    // list.
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    ARouterNavigator.getInstance().openPreview(urls);
                }
            });
        } else {
            // The cast picks the Uri overload of setImageURI for the null argument; clearing
            // matters when a holder that showed an image is bound again with an empty URL.
            picView.setImageURI((Uri) null);
            picView.setOnClickListener(null);
        }

    }
}
