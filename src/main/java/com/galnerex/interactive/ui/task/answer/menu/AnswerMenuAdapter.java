/*
 * List adapter for the answer menu that turns on its empty-state display when constructed.
 */
package com.galnerex.interactive.ui.task.answer.menu;

import com.example.ui.adapterv1.EmptyAwareAdapter;

public class AnswerMenuAdapter extends EmptyAwareAdapter {

    public AnswerMenuAdapter() {
        isShowEmpty = true;
    }
}
