package com.ixnevel.dubbing.widget;

import android.view.View;

/*
    Empty OnClickListener that simply consumes the event.
*/
final class NoOpClickListener implements View.OnClickListener {
    /**
     * Stateless, so a single shared instance serves every view.
     */
    private static final NoOpClickListener instance = new NoOpClickListener();

    private NoOpClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    /**
     * Nothing is done; being registered is enough to make the view consume the tap.
     */
    @Override
    public void onClick(View v) {
        // no op
    }
}
