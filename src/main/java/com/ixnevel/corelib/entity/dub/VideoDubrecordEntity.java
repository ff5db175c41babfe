package com.ixnevel.corelib.entity.dub;

/**
 * One saved dubbing in the history list.
 */
public class VideoDubrecordEntity {
    public String id;
    public String title;
    public String average;
    public String created;
    public int free;
}
