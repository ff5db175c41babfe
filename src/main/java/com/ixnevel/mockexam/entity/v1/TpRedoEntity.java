package com.ixnevel.mockexam.entity.v1;

/**
 * Answer of the redo request for a mock exam: the new task to take and the paper's name.
 */
public class TpRedoEntity {
    private String task_id;
    private String name;

    public String getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }
}
