/*
 * One shared click listener that opens the add-class web page through the app's navigator, so
 * every view that attaches it uses the same object.
 */
package com.galnerex.task.ui.taskadapter;

import android.view.View;

import com.galnerex.data.ARouterNavigator;

final class AddClassClickListener implements View.OnClickListener {

    private static final AddClassClickListener instance = new AddClassClickListener();

    private AddClassClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        ARouterNavigator.getInstance().openH5AddClass();
    }
}
