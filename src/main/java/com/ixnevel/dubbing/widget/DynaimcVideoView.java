package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overrides DetailVideoView's layout, play-icon and touch handling. Screen modes 0 and 2 are
 * handled the same way, and mode 1 gets the full layout.
 */
public class DynaimcVideoView extends DetailVideoView {


    public DynaimcVideoView(Context context) {
        super(context);
    }

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void updateViewsForScreen(int screenMode1) {
        Log.d("DetailVideoView", "currentScreenUpdateView : "
                + screenMode1);
        if (screenMode1 == 1) {
            standardModeLayout.setVisibility(GONE);
            fullModeLayout.setVisibility(VISIBLE);
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(VISIBLE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            hintView.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (screenMode1 == 0) {
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(GONE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            playIcon.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            hintView.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (screenMode1 == 2) {
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(GONE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            playIcon.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            hintView.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        }

    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // This switch reads the playState field after the superclass call, not the state argument,
        // so any update the superclass makes to playState is seen here.
        switch (playState) {
            case 0:

                playIcon.setVisibility(VISIBLE);

                break;
            case 1:
                playIcon.setVisibility(INVISIBLE);

                break;
            case 2:
                // Only outside mode 1 does this state also schedule the controls to hide. The icon
                // is visible in both branches.
                if (screenMode == 1) {
                    playIcon.setVisibility(VISIBLE);
                } else {
                    playIcon.setVisibility(VISIBLE);
                    scheduleHideControls();
                }
                break;
            case 3:
                if (screenMode == 1) {
                    playIcon.setVisibility(INVISIBLE);
                } else {
                    playIcon.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (screenMode == 1) {
                    playIcon.setVisibility(VISIBLE);
                } else {
                    playIcon.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (screenMode == 1) {
                    playIcon.setVisibility(INVISIBLE);
                } else {
                    playIcon.setVisibility(INVISIBLE);
                }
                break;
            case 7:

                playIcon.setVisibility(VISIBLE);


                break;
            case 8:
                playIcon.setVisibility(INVISIBLE);
                break;
            case 9:
                playIcon.setVisibility(VISIBLE);
                break;
            // States not listed, such as 4, leave playIcon as the superclass left it.
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In modes 0 and 2 the event is not consumed and the superclass touch handling is skipped.
        // Only mode 1, or any other mode, reaches it.
        if (screenMode == 0 || screenMode == 2) {
            return false;
        } else {

            return super.onTouch(v, event);
        }

    }



}
