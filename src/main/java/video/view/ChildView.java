package video.view;

import android.content.Context;
import android.view.ViewGroup;

import video.model.VideoEntity2;

/**
 * An overlay of the video player: attached once to the player, then told each player event.
 */
public interface ChildView {
    void attach(Context context, VideoEntity2 entity, ViewGroup parent);

    void onEvent(String event);
}
