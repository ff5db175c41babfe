package com.ixnevel.corelib.core.network.service.task.entity;

/** A finished question as the completed/detail call sends it. */
public class XSCompleteWorkDetailEntity {
    public String id;
}
