/*
 * Binds a tips row. The row's text is the entity's flag followed by its title, rendered as HTML
 * and coloured according to isReading. When an image URL is present, the image is shown, sized to
 * the screen width minus 40dp, and a tap on it opens a one-image preview; otherwise the image view
 * is hidden.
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

public class SSTypeDryTips implements ItemTypeDelegate<SSTypeDryTipsEntity> {

    @Override
    public int getItemType(List<SSTypeDryTipsEntity> list, int position) {
        return R.layout.view_test_pager_v1_title_dry_tips;
    }

    @Override
    public void handlerWayForItem(SSTypeDryTipsEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        // 文本内容加载
        itemHolder.setText(R.id.id_tv_tp_paper_content, Html.fromHtml(entity.flag + entity.title));
        // The context resolves colours and converts dp to pixels for the image width below.
        Context context = itemHolder.itemView.getContext();
        // 图片内容加载
        final String imageUrl = entity.imageUrl;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemHolder.getView(R.id.id_tv_tp_paper_pic_content);
        // An empty or null URL takes the else branch and hides the image.
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            // The white background is applied only in this branch.
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoaderUtils.loadImage(simpleDraweeView, imageUrl);
            // Target width is the screen width minus 40dp, e.g. 1080px minus 120px at a density of
            // 3 gives 960px.
            TPViewController.setControllerListener(simpleDraweeView, imageUrl,
                    NetworkUtil.getScreenWidth(context) - DensityUtil2.dip2px(context, 40.0F));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview receives a single-element list holding this image URL.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    ARouterNavigator.getInstance().openPreview(images);
                }
            });
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        // Colour is set on every bind, so a recycled row picks up the reading or default colour of
        // its current entity.
        itemHolder.setTextColor(R.id.id_tv_tp_paper_content, ContextCompat.getColor(itemHolder.getItemView().getContext(), entity.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));
    }
}
