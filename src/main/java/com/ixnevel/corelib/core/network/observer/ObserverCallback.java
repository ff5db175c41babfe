package com.ixnevel.corelib.core.network.observer;

/**
 * Result of one request: the envelope's data on status 1000, otherwise its status and message
 * (netError when the request itself failed).
 */
public interface ObserverCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String msg, boolean netError);
}
