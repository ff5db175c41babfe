package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * An item that shows nothing of its own; tag holds the item it stands for.
 */
public class SSTypeEmptyEntity extends SSTypeEntity {
    public Object tag;

    public static SSTypeEmptyEntity instance() {
        return new SSTypeEmptyEntity();
    }
}
