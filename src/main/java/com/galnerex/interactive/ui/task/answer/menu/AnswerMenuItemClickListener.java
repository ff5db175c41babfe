/*
 * Handles a tap on a menu tile. It posts an event-bus message of type 19, carrying the tapped
 * item's index in data and the adapter's selectedIndex in data2, then closes the current activity.
 */
package com.galnerex.interactive.ui.task.answer.menu;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSActivityManager;

final class AnswerMenuItemClickListener implements View.OnClickListener {
    private final AnswerMenuFlowAdapter adapter;
    private final AnswerMenuFlowAdapter.AnswerMenuFlowItem item;

    private AnswerMenuItemClickListener(AnswerMenuFlowAdapter adapter, AnswerMenuFlowAdapter.AnswerMenuFlowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener of(AnswerMenuFlowAdapter adapter, AnswerMenuFlowAdapter.AnswerMenuFlowItem item) {
        return new AnswerMenuItemClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        EventBusManager.MessageEvent event = new EventBusManager.MessageEvent(19);
        event.data = item.index;
        // data2 is the section's row position when the section has a title, and -1 for untitled
        // sections.
        event.data2 = adapter.selectedIndex;
        EventBusManager.getInstance().post(event);

         // The activity is finished after the event is posted, so every tile tap closes the
         // current screen.
         XSActivityManager.singleInstance().finishCurrentActivity();
    }

}
