package com.ixnevel.corelib.entity;

/** A piece of the dubbed audio placed at [startOffset, endOffset] seconds of the video. */
public class ComposeEntity {
    public String path;
    public double startOffset;
    public double endOffset;
}
