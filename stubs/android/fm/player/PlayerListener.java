// Stand-in for the video-player library fm.* (not served by any registry): player events the shared
// media manager hands to the view that currently plays.
package fm.player;

public interface PlayerListener {
    void onPrepared();

    void onCompletion();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    boolean goToOtherListener();

    void goBackThisListener();
}
