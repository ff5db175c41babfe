package com.galnerex.data.callback;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * ARouter navigation callback whose methods do nothing, so callers override only the ones they
 * need (mostly onLost).
 */
public abstract class NavigationCallback implements com.alibaba.android.arouter.facade.callback.NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
