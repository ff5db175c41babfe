/*
 * Adapter for finished work records. When it has no records it shows a transparent empty layout
 * with a work-record tip, and it can redraw a single record in place.
 */
package com.galnerex.task.ui.taskadapter;

import android.util.Pair;

import com.example.ui.adapterv1.EmptyLoadingAdapter;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.task.R;

public class FinishedWorkAdapter extends EmptyLoadingAdapter {
    public FinishedWorkAdapter() {
        initStates();
        EmptyConfig config = new EmptyConfig();
        EmptyState state = EmptyState.createNormalRecordRecordEmpty();
        config.tipsRes = R.string.txt_work_record_empty;
        Pair pair = Pair.create(config, state);
        // Set after the pair is built, but the pair holds this same state object, so the change
        // still takes effect.
        state.isTrans = true;
        emptyLayout = state.getLayout();
        setEmptyPair(pair);
    }

    public void refreshItem(XSFinishWorkList.DataBean dataBean) {
        // The lookup relies on the bean's equals. A bean that is not in the list gives -1, and
        // nothing is changed.
        int i = mTList.indexOf(dataBean);
        LogUtils.error("refreshItem   " + i);
        if (i >= 0) {
            // Removing the equal element and inserting the given bean at the same index swaps in
            // the new object, and then only that position is rebound.
            mTList.remove(dataBean);
            mTList.add(i,dataBean);
            notifyItemRangeChanged(i, 1);
        }
    }
}
