package com.galnerex.caidou.dialog;

import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.data.app.AppHolder;

/**
 * Updates a tab's red dot; once the "red_dot" flag is stored, the dot is always cleared.
 */
public class TabRedDotController {

    private final TabView tabView;
    /**
     * This is read once in the constructor. A later write of "red_dot" is only seen by a newly
     * built controller.
     */
    private final boolean redDotShown;

    public TabRedDotController(TabView tabView) {
        this.tabView = tabView;
        XSSpUtil sp = XSSpUtil.getSingleInstance();
        redDotShown = sp.getBoolean("red_dot");
    }

    public void updateTabRedDot(int tabPosition, boolean hidden) {
        // While AppHolder.redDotEnabled is false, this never touches the tab view.
        if (AppHolder.redDotEnabled) {
            if (!redDotShown) {
                tabView.setTabRedDot(tabPosition, hidden);
            } else {
                tabView.setTabRedDot(tabPosition, false);
            }
        }
    }
}
