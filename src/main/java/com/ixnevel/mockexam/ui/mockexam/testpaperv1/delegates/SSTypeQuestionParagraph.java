/*
 * Binds a question group row. Its title is rendered as HTML and coloured by isReading. When the
 * entity has a picture URL, the picture is shown, sized to the screen width minus 40dp, and a tap
 * opens a one-image preview; otherwise the picture is hidden.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.NetworkUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.data.ARouterNavigator;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 【题组】
 */
public class SSTypeQuestionParagraph implements ItemTypeDelegate<SSTypeQuestionParagraphEntity> {
    @Override
    public int getItemType(List<SSTypeQuestionParagraphEntity> list, int position) {
        return R.layout.view_test_pager_v1_question_paragraph;
    }

    @Override
    public void handlerWayForItem(SSTypeQuestionParagraphEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        // 加载文字 pic
        itemHolder.setText(R.id.id_tv_tp_question_paragraph, Html.fromHtml(entity.title));
        // The context is used for colour lookup, screen width and dp conversion.
        Context context = itemHolder.itemView.getContext();
        final String imageUrl = entity.pic;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemHolder.getView(R.id.id_tv_tp_question_paragraph_pic);
        // A null or empty URL hides the picture view instead of loading it.
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            // The white background is set only when a picture is shown.
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoaderUtils.loadImage(simpleDraweeView, imageUrl);
            // Width is the screen width minus 40dp, e.g. 1440px minus 160px at a density of 4
            // gives 1280px.
            TPViewController.setControllerListener(simpleDraweeView, imageUrl,
                    NetworkUtil.getScreenWidth(context) - DensityUtil2.dip2px(context, 40.0F));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview always receives a list holding just this one URL.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    ARouterNavigator.getInstance().openPreview(images);
                }
            });
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        // Colour is reapplied each bind, so a recycled row shows the reading state of its current
        // entity.
        itemHolder.setTextColor(R.id.id_tv_tp_question_paragraph, ContextCompat.getColor(itemHolder.getItemView().getContext(), entity.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }
}
