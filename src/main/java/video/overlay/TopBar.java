/*
 * Top overlay with a back button; attach inflates its layout into the player view and registers
 * this object as the button's click listener. Pressing back clears controlsShown and has the
 * player broadcast all-hide, which hides this bar and every other overlay.
 */
package video.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fm.app.res.AppResources;
import video.model.VideoEntity2;
import video.view.ClickableChildView;
import video.controller.VideoPlayerView;

public class TopBar implements View.OnClickListener, ClickableChildView {

    private View rootView;
    private VideoPlayerView playerView;

    private VideoEntity2 entity;
    private ImageView backButton;

    @Override
    public void attach(Context context, VideoEntity2 entity, ViewGroup parent) {
        playerView = (VideoPlayerView) parent;
        this.entity = entity;
        // Added without a gravity, so in the FrameLayout it sits at the top-left by default.
        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.top_bar, parent, false);
        backButton = (ImageView) rootView.findViewById(AppResources.IdRes.top_back);
        parent.addView(rootView);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onEvent(String event) {
        switch (event) {
            case "video.event.all.show":
                show();
                break;
            case "video.event.all.hide":
                hide();
                break;
        }
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.top_back) {
            // Clearing the shared flag means the next container tap shows the controls again.
            this.entity.controlsShown = false;
            playerView.eventOtherChildViewUpdate("video.event.all.hide");
        }
    }
}
