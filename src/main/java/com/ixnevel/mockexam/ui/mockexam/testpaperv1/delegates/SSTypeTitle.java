/*
 * Binds the paper-title row: the flag and title are joined and rendered as HTML, an optional
 * picture is shown, loaded and made tappable to open a one-image preview, and the title color
 * follows isReading on every bind.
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
import com.galnerex.data.ARouterNavigator;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;

import java.util.ArrayList;
import java.util.List;

public class SSTypeTitle
        implements ItemTypeDelegate<SSTypeTitleEntity> {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.view_test_pager_v1_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity item, final ItemAdapter.ItemHolder holder, int position) {
        // Html.fromHtml treats both parts as markup, so tags in them are rendered, and a null flag
        // or title shows as the text null.
        holder.setText(R.id.id_tp_paper_title, Html.fromHtml(item.flag + " " + item.title));

        Context context = holder.itemView.getContext();
        String imageUrl = item.pic;
        SimpleDraweeView ivPic = (SimpleDraweeView) holder.findViewById(R.id.id_tp_paper_title_pic_content);
        if (!TextUtils.isEmpty(imageUrl)) {
            ivPic.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoaderUtils.loadImage(ivPic, imageUrl);
            // The width argument is the screen width less dpToPx(context, 40).
            TPViewController.setControllerListener(ivPic, imageUrl, NetworkUtil.getScreenWidth(context) - DensityUtil2.dpToPx(context, 40.0F));
            // Each bind replaces the listener with one capturing this bind's imageUrl, so a
            // recycled row previews its current picture.
            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    ARouterNavigator.getInstance().openPreview(images);
                }
            });
        } else {
            // GONE takes the picture out of layout, leaving a title-only row.
            ivPic.setVisibility(View.GONE);
        }
        holder.setTextColor(R.id.id_tp_paper_title, ContextCompat.getColor(holder.getItemView().getContext(), item.isReading ? com.ixnevel.mockexam.R.color.colorMockExamReading : com.ixnevel.mockexam.R.color.colorMockExamDefault));
    }

}
