/*
 * Keeps process-wide standard and fullscreen PlayerListener slots as weak references, so
 * registering a view does not keep it alive; each getter returns null when its slot was never set,
 * was cleared, or its listener has been collected.
 */
package video.controller;

import fm.player.PlayerListener;

import java.lang.ref.WeakReference;

public class VideoPlayerListenerManager {

    private static WeakReference<PlayerListener> sStandardListener;
    private static WeakReference<PlayerListener> sFullscreenListener;

    public static PlayerListener getStandardListener() {
        return sStandardListener == null ? null : sStandardListener.get();
    }

    public static PlayerListener getFullscreenListener() {
        return sFullscreenListener == null ? null : sFullscreenListener.get();
    }

    public static void setStandardListener(PlayerListener listener) {
        // Null clears the slot rather than wrapping a null referent.
        if (listener == null) {
            sStandardListener = null;
        } else {
            sStandardListener = new WeakReference<PlayerListener>(listener);
        }
    }

    public static void setFullscreenListener(PlayerListener listener) {
        if (listener == null) {
            sFullscreenListener = null;
        } else {
            sFullscreenListener = new WeakReference<PlayerListener>(listener);
        }
    }
}
