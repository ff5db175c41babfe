package com.ixnevel.mockexam.widget;

import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * A player callback told only when the clip starts and when it ends, whether it completed or
 * failed.
 */
public abstract class OnPlayAudioCallBack implements AudioStateCallback {
    public abstract void onPlayAudioStart();

    public abstract void onPlayAudioEnd();

    @Override
    public void audioUrlDuration(long duration) {
        onPlayAudioStart();
    }

    @Override
    public void audioPlayComplete() {
        onPlayAudioEnd();
    }

    @Override
    public void audioPlayError() {
        onPlayAudioEnd();
    }
}
