package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * Clicks on an error/empty view: tag 1 retries, tag 2 closes the screen.
 */
public interface ExceptionViewCallBack {
    void exceptionViewCallBack(View view, int tag);
}
