/*
 * Binds the empty-state row of the task list. It runs the base empty-state binding, then narrows
 * the row to a fixed share of the screen and shows the configured tip text.
 */
package com.galnerex.task.ui.taskadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class EmptyTaskBinder extends EmptyState {
    private final int itemWidth;

    public EmptyTaskBinder() {
        // Set once per binder from index 0 of the screen parameters; a value of 1080 gives (int)
        // 918.0 = 918.
        itemWidth = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);
    }

    @Override
    public int getItemType(List mList, int position) {
        return R.layout.item_task_adapter_empty_layout;
    }

    @Override
    public void handlerWayForItem(EmptyConfig config, ItemAdapter.ItemHolder holder, final int position) {
        super.handlerWayForItem(config, holder, position);
        View view = holder.getItemView();
        // The existing layout params are changed in place and set back, so the view is laid out
        // again with the new width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        view.setLayoutParams(layoutParams);
        ((TextView) holder.getView(R.id.id_empty_title))
                .setText(config.tipsRes);
    }
}
