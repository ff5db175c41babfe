package com.galnerex.core.data.model.base;

/**
 * Base of the mock-exam address entities (area, grade, exam type and their lists).
 */
public class BaseEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }
}
