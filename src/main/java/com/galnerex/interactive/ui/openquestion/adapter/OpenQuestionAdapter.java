/*
 * Exposes the adapter's backing list so callers can read the current rows.
 */
package com.galnerex.interactive.ui.openquestion.adapter;

import com.example.ui.adapterv1.EmptyAwareAdapter;

import java.util.List;

public class OpenQuestionAdapter extends EmptyAwareAdapter {
    public List getList() {
        return mTList;
    }
}
