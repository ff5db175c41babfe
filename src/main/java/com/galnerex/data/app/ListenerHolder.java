/*
 * Keeps one shared list of OnLoadMoreListener in an eagerly created singleton. register skips a
 * listener the list already contains, and unregister removes one match.
 */
package com.galnerex.data.app;

import com.galnerex.data.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that reload when the user info changes.
 */
public class ListenerHolder {
    private static final ListenerHolder instance = new ListenerHolder();

    private final List<OnLoadMoreListener> listeners = new ArrayList<>();

    private ListenerHolder() {
    }

    public static ListenerHolder getInstance() {
        return instance;
    }

    public void register(OnLoadMoreListener listener) {
        // contains compares with equals, so a listener is held at most once. Registering it twice
        // and unregistering once leaves none.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnLoadMoreListener listener) {
        listeners.remove(listener);
    }
}
