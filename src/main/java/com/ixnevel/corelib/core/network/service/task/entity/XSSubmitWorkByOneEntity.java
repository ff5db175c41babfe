package com.ixnevel.corelib.core.network.service.task.entity;

/** The answer to submitting one question. */
public class XSSubmitWorkByOneEntity {
    public String id;
}
