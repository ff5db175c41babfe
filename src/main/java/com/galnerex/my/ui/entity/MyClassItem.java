/*
 * Holds a class id and display name; of builds a new instance from the two values without
 * validating them.
 */
package com.galnerex.my.ui.entity;

/**
 * <p>
 * description:我的类item
 * </p>
 */
public class MyClassItem {

    public int classId;
    public String className;

    public static MyClassItem of(int id, String name) {
         MyClassItem myClassItem = new MyClassItem();
        myClassItem.classId = id;
        myClassItem.className = name;

        return myClassItem;
    }
}
