package com.galnerex.data.listener;

/**
 * Shows the message of a failed request.
 */
public interface ToastListener {
    void showToast(int code, String msg);
}
