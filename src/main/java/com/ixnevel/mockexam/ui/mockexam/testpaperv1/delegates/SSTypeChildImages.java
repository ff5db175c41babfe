/*
 * Binds an image child row of the test paper list. It shows the entity's picture at 120dp square,
 * hiding it when the URL is empty, and a tap opens a one-image preview. When the entity is not
 * auto-played and has an audio URL, a voice button is shown that locks scrolling and plays that
 * audio through the entity's TPCorePresenter. Visibility is set again on every bind, so recycled
 * holders show the state of the current entity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.ImageLoader;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.galnerex.data.ARouterNavigator;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 【子项图片】
 */
public class SSTypeChildImages implements ItemTypeDelegate<SSTypeChildImageEntity> {

    /**
     * Recomputed on every getItemType call: it is true when the list passed in has more than one
     * entry, so a list of 3 gives true and a list of 1 gives false.
     */
    private boolean isMore;

    @Override
    public int getItemType(List<SSTypeChildImageEntity> list, int position) {
        isMore = list.size() > 1;
        return R.layout.view_test_pager_v1_child_imgs;
    }

    @Override
    public void handlerWayForItem(SSTypeChildImageEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemHolder.getView(R.id.id_tv_tp_paper_pic_content);
        MockVoiceView mockVoiceView = (MockVoiceView) itemHolder.getView(R.id.mockVoiceView);
        Context context = itemHolder.itemView.getContext();

        final String pic = entity.pic;
        // 加载图片
        ImageLoaderUtils.loadImage(simpleDraweeView, pic);
        // The load above is issued even for an empty URL; this check then only decides whether the
        // view is shown.
        if (TextUtils.isEmpty(pic)) {
            simpleDraweeView.setVisibility(View.GONE);
        } else {
            simpleDraweeView.setVisibility(View.VISIBLE);
        }
        // Both dimensions come from the same 120dp conversion, e.g. 360px at a density of 3.
        ImageLoader.getInstance().loadResized(simpleDraweeView, pic,
                DensityUtil2.dip2px(context, 120.0F),
                DensityUtil2.dip2px(context, 120.0F));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview always receives a list holding just this one picture URL.
                ArrayList<String> images = new ArrayList<>();
                images.add(pic);
                ARouterNavigator.getInstance().openPreview(images);
            }
        });

        TPCorePresenter presenter = entity.presenter;
        final String audioUrl = entity.audioUrl;
        // Returning here leaves the voice button hidden and skips wiring its click handler.
        if (entity.isAuto || TextUtils.isEmpty(audioUrl)) {
            // 自动播放或没有音频时隐藏播放按钮
            mockVoiceView.setVisibility(View.GONE);
            return;
        }
        mockVoiceView.setVisibility(View.VISIBLE);
        mockVoiceView.setOnClickListener(v -> {
            // Taps are ignored while the presenter reports that audio is already playing.
            if (presenter.isPlaying()) return;
            // The button is disabled and shown paused before playback starts; the view and
            // presenter are then handed to PlayAudioCallbackWithVoiceView.
            mockVoiceView.setClickable(false);
            mockVoiceView.showPauseState();
            // Unlike the plain play path, this row tells the presenter to stop scrolling before
            // the audio starts.
            presenter.notifyUnScrollable();
            presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new PlayAudioCallbackWithVoiceView(this, mockVoiceView, presenter));
        });
    }
}
