package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A CountDownLatch that carries a result code and a text back to the waiting thread.
 */
public class CountDownLatchWithTag extends CountDownLatch {
    public int code;
    public String tag;

    public CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
