/*
 * Binds a placeholder row. Its only visible control is a voice button, shown when the entity's tag
 * is an SSTypeOriginalEntity that is not auto-played and has an audio URL. Tapping it plays that
 * audio through the original entity's presenter; every other case hides the button.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.widget.MockVoiceView;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

/**
 * Description : 【占位填充】
 */
public class SSTypeEmpty implements ItemTypeDelegate<SSTypeEmptyEntity> {

    @Override
    public int getItemType(List<SSTypeEmptyEntity> list, int position) {
        return R.layout.view_test_pager_v1_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity entity, ItemAdapter.ItemHolder itemHolder, int position) {
        MockVoiceView mockVoiceView = (MockVoiceView) itemHolder.getView(R.id.mockVoiceView);
        final Object tag = entity.tag;
        // instanceof is false for null, so a missing tag falls through to the hide at the end.
        if (tag instanceof SSTypeOriginalEntity) {
            SSTypeOriginalEntity originalEntity = (SSTypeOriginalEntity) tag;

            TPCorePresenter presenter = originalEntity.presenter;
            final String audioUrl = originalEntity.audioUrl;
            // An auto-played or audio-less original entity hides the button and returns without
            // wiring a click handler.
            if (originalEntity.isAuto || TextUtils.isEmpty(audioUrl)) {
                // 自动播放或没有音频时隐藏播放按钮
                mockVoiceView.setVisibility(View.GONE);
                return;
            }
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(v -> {
                // Taps are ignored while the presenter is already playing.
                if (presenter.isPlaying()) return;
                mockVoiceView.setClickable(false);
                mockVoiceView.showPauseState();
                // The button is disabled and shown paused before playback; EmptyPlayAudioCallback
                // receives the view.
                presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new EmptyPlayAudioCallback(this, mockVoiceView));
            });

            // This return keeps the final hide from overriding the visible button.
            return;
        }
        mockVoiceView.setVisibility(View.GONE);
    }
}
