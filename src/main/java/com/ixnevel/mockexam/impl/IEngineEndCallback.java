package com.ixnevel.mockexam.impl;

/**
 * Told when the speech engine finishes (or fails) one evaluation.
 */
public interface IEngineEndCallback {
    void onEnd(int code, String msg);
}
