/*
 * Adapter for not-started tasks, with the base class's isShowEmpty flag turned on.
 */
package com.galnerex.task.ui.taskstatus;

import com.example.ui.adapterv1.EmptyAwareAdapter;

public class NotStartedAdapter extends EmptyAwareAdapter {
    public NotStartedAdapter() {
        isShowEmpty = true;
    }
}
