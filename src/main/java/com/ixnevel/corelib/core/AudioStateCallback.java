/*
 * Callbacks for playback finishing, failing, or reporting a URL's duration.
 */
package com.ixnevel.corelib.core;

/**
 * Playback events of IJKAudioRecorder.
 */
public interface AudioStateCallback {
    void audioPlayComplete();

    void audioPlayError();

    void audioUrlDuration(long duration);
}
