/*
 * Handles bottom-tab clicks for HomeActivity2. Each click stores the position both in the
 * activity's currentPosition and as the tab view's default. It then sets a light status bar for
 * every tab except tabPosition, the last ("me") tab, and posts event 2 when that tab is clicked. A
 * click on index 2 asks TabRedDotController to update that tab's red dot while red dots are
 * enabled.
 */
package com.galnerex.caidou.ui;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.statusbar.StatusBarUtil;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.galnerex.caidou.dialog.TabRedDotController;
import com.galnerex.data.app.AppHolder;

final class TabClickListener implements TabView.OnTabChildClickListener {

    private final HomeActivity2 home;
    private final int tabPosition;
    private final TabRedDotController redDotController;

    private TabClickListener(HomeActivity2 home, int tabPosition, TabRedDotController redDotController) {
        this.home = home;
        this.tabPosition = tabPosition;
        this.redDotController = redDotController;
    }

    public static TabView.OnTabChildClickListener create(HomeActivity2 home, int tabPosition, TabRedDotController redDotController) {
        return new TabClickListener(home, tabPosition, redDotController);
    }

    @Override
    public void onTabChildClick(int position, ImageView imgAvatar, TextView txtTitle) {
        // Written back so that onSaveInstanceState saves the tab the user last chose.
        home.currentPosition = position;
        home.tabView.setTabViewDefaultPosition(position);

        Log.e("TAG", "initUI: " + DubbingFragment.start);
        // Light mode is passed as false only for the last tab, so that tab gets the other status
        // bar style.
        StatusBarUtil.setLightMode(home, position != tabPosition);

        if (position == tabPosition) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(2));
        }

        // Index 2 is the exam tab when the task tab is shown, and the dubbing tab when it is not.
        if (position == 2) {
            if (AppHolder.redDotEnabled)
                redDotController.updateTabRedDot(position, false);
        }
    }
}
