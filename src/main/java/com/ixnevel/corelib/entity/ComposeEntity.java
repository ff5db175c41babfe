package com.ixnevel.corelib.entity;

/**
 * One recorded line to mix into the dry sound: its file and where it starts and ends, in seconds.
 */
public class ComposeEntity {
    public String path;
    public double startOffset;
    public double endOffset;
}
