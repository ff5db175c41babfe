/*
 * Adapts the detail video view by setting which child views are shown for each screen mode and
 * which visibility W gets for each value of P. updateViewsForScreen switches between one
 * arrangement for mode 1 and another shared by modes 0 and 2. setUiWitStateAndScreen lets the
 * superclass apply its own handling first and then overrides W. onTouch turns off the superclass
 * touch handling whenever Q is 0 or 2.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DynaimcVideoView extends DetailVideoView {


    public DynaimcVideoView(Context context) {
        super(context);
    }

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Mode 1 hides the standard layout and shows the full layout together with definitionView and
     * backgroundView. Modes 0 and 2 set exactly the same visibilities as each other: the standard
     * layout is shown and those three are hidden. Any other value leaves every view unchanged.
     */
    @Override
    public void updateViewsForScreen(int screenMode1) {
        Log.d("DetailVideoView", "currentScreenUpdateView : "
                + screenMode1);
        if (screenMode1 == 1) {
            standardModeLayout.setVisibility(GONE);
            fullModeLayout.setVisibility(VISIBLE);
            af.setVisibility(VISIBLE);
            ag.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(VISIBLE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(VISIBLE);
            W.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            ab.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (screenMode1 == 0) {
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);
            af.setVisibility(VISIBLE);
            ag.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(GONE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            W.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            ab.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (screenMode1 == 2) {
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);
            af.setVisibility(VISIBLE);
            ag.setVisibility(VISIBLE);
            shareView.setVisibility(VISIBLE);
            definitionView.setVisibility(GONE);
            customCoverView.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            W.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
            ab.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        }

    }

    /**
     * The superclass update runs first, and this switch runs last. As a result, for every listed
     * value of P, W ends up with the visibility set here rather than whatever the superclass
     * chose.
     */
    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // This switch reads the P field after the superclass call, not the state argument,
        // so any update the superclass makes to P is seen here.
        switch (P) {
            case 0:

                W.setVisibility(VISIBLE);

                break;
            case 1:
                W.setVisibility(INVISIBLE);

                break;
            case 2:
                // Only when Q is not 1 does this case also call scheduleHideControls after showing
                // W. With Q equal to 1, W is shown and nothing is scheduled.
                if (Q == 1) {
                    W.setVisibility(VISIBLE);
                } else {
                    W.setVisibility(VISIBLE);
                    scheduleHideControls();
                }
                break;
            case 3:
                // In cases 3, 5 and 6 both branches set the same visibility, so Q does not change
                // the outcome.
                if (Q == 1) {
                    W.setVisibility(INVISIBLE);
                } else {
                    W.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (Q == 1) {
                    W.setVisibility(VISIBLE);
                } else {
                    W.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (Q == 1) {
                    W.setVisibility(INVISIBLE);
                } else {
                    W.setVisibility(INVISIBLE);
                }
                break;
            case 7:

                W.setVisibility(VISIBLE);


                break;
            case 8:
                W.setVisibility(INVISIBLE);
                break;
            case 9:
                W.setVisibility(VISIBLE);
                break;
            // States not listed, such as 4, leave W as the superclass left it.
            default:
                break;
        }
    }

    /**
     * When Q is 0 or 2, the event is reported as not consumed and the superclass touch handling is
     * skipped entirely. For any other Q it is delegated unchanged.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Q == 0 || Q == 2) {
            return false;
        } else {

            return super.onTouch(v, event);
        }

    }



}
