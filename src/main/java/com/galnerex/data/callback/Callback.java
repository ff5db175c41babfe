package com.galnerex.data.callback;

/**
 * A task handed to AppHolder, run when the session ends.
 */
public interface Callback {
    void run();
}
