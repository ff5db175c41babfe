/*
 * Sets up an EmptyLoadingAdapter whose empty state shows the practice-record tip text and the
 * no-record logo.
 */
package com.galnerex.practive.adapter;

import com.galnerex.practive.R;
import android.util.Pair;

import com.example.ui.AppResources;
import com.example.ui.adapterv1.EmptyLoadingAdapter;
import com.example.ui.adapterv1.empty.EmptyConfig;
import com.example.ui.adapterv1.empty.EmptyState;

public class EmptyPracticeRecordAdapter extends EmptyLoadingAdapter {

    public EmptyPracticeRecordAdapter() {
        initStates();
        // The config carries the tip string and logo resources, and the state supplies the layout.
        EmptyConfig config = new EmptyConfig();
        EmptyState state = EmptyState.createPracticeRecordEmpty();
        config.tipsRes = R.string.txt_practice_record_empty;
        config.logoRes = AppResources.DrawableRes.ic_practice_no_record;
        Pair pair = Pair.create(config, state);
        // The layout comes from the same EmptyState that goes into the pair, so the layout and the
        // config shown in it stay matched.
        emptyLayout = state.getLayout();
        setEmptyPair(pair);
    }
}
