/*
 * Bottom overlay that inflates its layout into the player view, pins it to the bottom edge and
 * makes its fullscreen button call startFullscreenView on that view. It shows or hides its root on
 * the all-show and all-hide events.
 */
package video.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fm.app.res.AppResources;
import video.model.VideoEntity2;
import video.view.ChildView;
import video.controller.VideoPlayerView;

public class BottomBar implements ChildView {

    private View rootView;
    private VideoPlayerView playerView;

    private VideoEntity2 entity;
    private ImageView fullscreenButton;

    @Override
    public void attach(Context context, VideoEntity2 bean, ViewGroup parent) {
        // The parent must be a VideoPlayerView or this cast throws ClassCastException.
        this.playerView = (VideoPlayerView) parent;
        this.entity = bean;
        // Inflating with attachToRoot false still gives the root FrameLayout params from the
        // parent, which are adjusted before the view is added.
        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.bottom_bar, parent, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);
        parent.addView(rootView);
        fullscreenButton = (ImageView) rootView.findViewById(AppResources.IdRes.bottom_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.startFullscreenView();
            }
        });
    }

    @Override
    public void onEvent(String event) {
        // Any other event is ignored.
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

}
