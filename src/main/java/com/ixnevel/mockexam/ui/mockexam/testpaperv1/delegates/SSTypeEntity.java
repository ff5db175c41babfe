package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * Base of the page items of a v1 paper; isReading marks the item being read out now.
 */
public class SSTypeEntity {
    public boolean isReading;
}
