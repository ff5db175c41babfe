package com.ixnevel.corelib.entity;

/**
 * One choice of a video filter (a school period or a video type); id "0" stands for all.
 */
public class StudySectionItemEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
