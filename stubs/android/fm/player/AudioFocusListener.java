// Stand-in for the video-player library fm.* (not served by any registry): audio focus and the
// release of the one shared video player, plus the listener types its views take.
package fm.player;

import android.media.AudioManager;

import video.controller.VideoMediaManager;
import video.controller.VideoPlayerListenerManager;

public class AudioFocusListener {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface VideoSeekToCallback {
        void videoSeekTo(int position);
    }

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            onAudioFocusLoss();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            VideoMediaManager.instance().setVideoAllPause();
        }
    };

    public static void onAudioFocusLoss() {
        releaseAllVideos();
    }

    public static void release() {
        releaseAllVideos();
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    /** Stops the shared player and resets the view that was playing. */
    public static void releaseAllVideos() {
        PlayerListener full = VideoPlayerListenerManager.getFullscreenListener();
        PlayerListener standard = VideoPlayerListenerManager.getStandardListener();
        VideoPlayerListenerManager.setFullscreenListener(null);
        VideoPlayerListenerManager.setStandardListener(null);
        if (full != null) {
            full.onCompletion();
        }
        if (standard != null) {
            standard.onCompletion();
        }
        VideoMediaManager.instance().releaseMediaPlayer();
    }
}
