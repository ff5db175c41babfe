package com.ixnevel.corelib.core.network.service.task.entity;

/** An unfinished text reading. */
public class XSUnFinishTextEntity {
    public String id;
}
