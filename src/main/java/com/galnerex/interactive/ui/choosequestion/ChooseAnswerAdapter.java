/*
 * Empty-aware list adapter that sets the inherited isShowEmpty flag on construction.
 */
package com.galnerex.interactive.ui.choosequestion;

import com.example.ui.adapterv1.EmptyAwareAdapter;

public class ChooseAnswerAdapter extends EmptyAwareAdapter {
    public ChooseAnswerAdapter() {
        isShowEmpty = true;
    }
}
