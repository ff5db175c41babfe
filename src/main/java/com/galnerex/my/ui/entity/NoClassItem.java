/*
 * Carries no data; create returns a fresh marker instance per call.
 */
package com.galnerex.my.ui.entity;

/**
 * <p>
 * description:没有班级的item
 * </p>
 */
public class NoClassItem {

    public static  NoClassItem create() {
        return new NoClassItem();
    }
}
