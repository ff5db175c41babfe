/*
 * Keeps the base behaviour: when the clip ends or fails, the button shows play and is clickable
 * again.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.widget.MockVoiceView;

/**
 * Play button of an SSTypeOriginal item.
 */
class OriginalPlayAudioCallback extends VoicePlayAudioCallback {
    OriginalPlayAudioCallback(SSTypeOriginal delegate, MockVoiceView voiceView) {
        super(voiceView);
    }
}
