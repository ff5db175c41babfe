// Stand-in for the speech-evaluation SDK (not served by any registry): told when an evaluation ends.
package com.xs.impl;

import com.engine.AudioEndInfo;

public interface OnEndCallback {
    void onEnd(AudioEndInfo info);
}
