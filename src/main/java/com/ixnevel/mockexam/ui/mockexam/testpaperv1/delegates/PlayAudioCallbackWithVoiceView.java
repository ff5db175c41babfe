package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.widget.MockVoiceView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * Play button of a picture option; the page, held still while the clip played, scrolls again.
 */
class PlayAudioCallbackWithVoiceView extends VoicePlayAudioCallback {
    private final TPCorePresenter presenter;

    PlayAudioCallbackWithVoiceView(SSTypeChildImages delegate, MockVoiceView voiceView, TPCorePresenter presenter) {
        super(voiceView);
        this.presenter = presenter;
    }

    @Override
    void onPlayEnd() {
        super.onPlayEnd();
        presenter.notifyCanScrollable();
    }
}
