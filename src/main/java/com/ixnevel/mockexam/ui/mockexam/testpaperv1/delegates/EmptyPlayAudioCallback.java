package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.widget.MockVoiceView;

/**
 * Play button of an SSTypeEmpty item.
 */
class EmptyPlayAudioCallback extends VoicePlayAudioCallback {
    EmptyPlayAudioCallback(SSTypeEmpty delegate, MockVoiceView voiceView) {
        super(voiceView);
    }
}
