package com.ixnevel.dubbing.widget;

import android.view.View;

/**
 * Holds one MiniVideoView and passes it, with the clicked view, to the static
 * MiniVideoView.handleViewClick.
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
        MiniVideoView.handleViewClick(miniVideoView, view);
    }
}
