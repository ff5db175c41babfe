package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.widget.MockVoiceView;
import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * Puts a play button back to its play state once the clip it started ends or fails.
 */
class VoicePlayAudioCallback implements AudioStateCallback {
    final MockVoiceView voiceView;

    VoicePlayAudioCallback(MockVoiceView voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public void audioPlayComplete() {
        onPlayEnd();
    }

    @Override
    public void audioPlayError() {
        onPlayEnd();
    }

    @Override
    public void audioUrlDuration(long duration) {
    }

    void onPlayEnd() {
        voiceView.showPlayState();
        voiceView.setClickable(true);
    }
}
