package com.ixnevel.corelib.core.network.service.task.entity;

/** The result id of a new attempt at a task. */
public class XSRedoEntity {
    private String result_id;
    public String getResult_id() {
        return result_id;
    }

    private String task_id;
    public String getTask_id() {
        return task_id;
    }

    private String name;
    public String getName() {
        return name;
    }
}
