/*
 * Exposes the backing list of an EmptyAwareAdapter through getList, returning the same field
 * reference rather than a copy.
 */
package com.galnerex.practive.adapter;

import com.example.ui.adapterv1.EmptyAwareAdapter;

import java.util.List;

public class TextBookListAdapter extends EmptyAwareAdapter {

    public List getList() {
        return mTList;
    }
}
