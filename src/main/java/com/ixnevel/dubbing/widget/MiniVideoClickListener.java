package com.ixnevel.dubbing.widget;

import android.view.View;

/**
 * Holds one MiniVideoView; a click on its back button tells the view's back listener, if one is set.
 */
final class MiniVideoClickListener implements View.OnClickListener {

    private final MiniVideoView miniVideoView;

    private MiniVideoClickListener(MiniVideoView miniVideoView) {
        this.miniVideoView = miniVideoView;
    }

    public static View.OnClickListener create(MiniVideoView videoView) {
      return new MiniVideoClickListener(videoView);
    }

    @Override
    public void onClick(View view) {
        if (miniVideoView.videoBackListener != null) {
            miniVideoView.videoBackListener.onVideoBack();
        }
    }
}
