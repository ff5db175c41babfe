/*
 * Adapter and binder for the placeholder row shown when there is no class. reset empties the list
 * and adds a single marker item. The binder draws that item as a fixed-width row whose add-class
 * button opens the add-class page.
 */
package com.galnerex.task.ui.taskadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.task.R;

import java.util.List;

public class NoClassAdapter extends EmptyAwareAdapter {
    public NoClassAdapter() {
        isShowEmpty = true;
    }

    public void reset() {
        mTList.clear();
        add(new NoClassItem());
    }

    /**
     * Carries no data; its only job is to route the row to the no-class layout through its binder.
     */
    public static class NoClassItem {
    }

    public static class NoClassBinder implements ItemTypeDelegate {

        @Override
        public void handlerWayForItem(Object o, ItemAdapter.ItemHolder holder, int position) {
            bindItem((NoClassItem) o, holder, position);
        }

        @Override
        public int getItemType(List mList, int position) {
            return R.layout.item_task_noclass_layout;
        }

        private final int itemWidth;

        public NoClassBinder() {
            // Uses the same 0.85 share of index 0 of the screen parameters as the task rows, so
            // the placeholder is as wide as they are.
            itemWidth = (int) (XSScreenUtils.getScreenParams()[0] * 0.85);
        }

        public void bindItem(NoClassItem item, ItemAdapter.ItemHolder holder, int position) {
            TextView addclass = (TextView) holder.getView(R.id.tv_addclass);
            // The shared singleton is attached on every bind, so no new listener is made per row.
            addclass.setOnClickListener(AddClassClickListener.getInstance());
            View view = holder.getItemView();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            view.setLayoutParams(layoutParams);
        }
    }
}
