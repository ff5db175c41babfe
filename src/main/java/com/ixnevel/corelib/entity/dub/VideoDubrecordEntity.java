package com.ixnevel.corelib.entity.dub;

/**
 * One saved dubbing of the user: its record id, the video title, the average score and when it
 * was submitted; free is 1 for a free video.
 */
public class VideoDubrecordEntity {
    public String id;
    public String title;
    public String average;
    public String created;
    public int free;
}
