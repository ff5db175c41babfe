/*
 * Binds a question row. It optionally shows the question picture, sized to the screen width minus
 * 40dp with a one-image preview on tap. It renders the question name as HTML, coloured by
 * isReading. When the entity is not auto-played and has an audio URL, it shows a voice button that
 * plays that audio through the entity's TPCorePresenter.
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
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.data.ARouterNavigator;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 【题目】
 */
public class SSTypeOriginal implements ItemTypeDelegate<SSTypeOriginalEntity> {

    @Override
    public int getItemType(List<SSTypeOriginalEntity> list, int position) {
        return R.layout.view_test_pager_v1_question_original;
    }

    @Override
    public void handlerWayForItem(SSTypeOriginalEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        // 加载图片
        Context context = itemHolder.itemView.getContext();
        // The picture URL comes from the entity's pic field, and an empty value hides the image
        // view.
        final String imageUrl = entity.pic;

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemHolder.getView(R.id.id_tv_tp_question_original_pic);
        // Both null and empty URLs count as empty here.
        if (!TextUtils.isEmpty(imageUrl)) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            // The white background is set only when a picture exists.
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            ImageLoaderUtils.loadImage(simpleDraweeView, imageUrl);
            // The width passed is the screen width less 40dp, e.g. 720px minus 80px at a density
            // of 2 gives 640px.
            TPViewController.setControllerListener(simpleDraweeView, imageUrl,
                    NetworkUtil.getScreenWidth(context) - DensityUtil2.dip2px(context, 40.0F));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview is opened with a list containing only this picture.
                    ArrayList<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    ARouterNavigator.getInstance().openPreview(images);
                }
            });
        } else {
            simpleDraweeView.setVisibility(View.GONE);
        }

        // 加载问题
        itemHolder.setText(R.id.id_tv_tp_question_original, Html.fromHtml(entity.qName));
        // The reading colour replaces the default colour while isReading is true, and it is
        // reapplied on each bind.
        itemHolder.setTextColor(R.id.id_tv_tp_question_original, ContextCompat.getColor(context, entity.isReading ? R.color.colorMockExamReading : R.color.colorMockExamDefault));

        // The voice button sits in the same layout; its visibility is decided below on every bind.
        MockVoiceView mockVoiceView = (MockVoiceView) itemHolder.getView(R.id.mockVoiceView);
        TPCorePresenter presenter = entity.presenter;
        final String audioUrl = entity.audioUrl;
        // Returning leaves the button hidden with no new click handler attached.
        if (entity.isAuto || TextUtils.isEmpty(audioUrl)) {
            // 自动播放或没有音频时隐藏播放按钮
            mockVoiceView.setVisibility(View.GONE);
            return;
        }
        mockVoiceView.setVisibility(View.VISIBLE);
        mockVoiceView.setOnClickListener(v -> {
            // A tap made while audio is playing does nothing.
            if (presenter.isPlaying()) return;
            // The button is disabled until OriginalPlayAudioCallback, which receives this view,
            // handles playback.
            mockVoiceView.setClickable(false);
            mockVoiceView.showPauseState();
            presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new OriginalPlayAudioCallback(this, mockVoiceView));
        });
    }
}
