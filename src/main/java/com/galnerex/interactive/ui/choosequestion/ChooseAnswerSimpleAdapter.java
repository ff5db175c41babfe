/*
 * Another empty-aware adapter that turns on the inherited isShowEmpty flag when built.
 */
package com.galnerex.interactive.ui.choosequestion;

import com.example.ui.adapterv1.EmptyAwareAdapter;

public class ChooseAnswerSimpleAdapter extends EmptyAwareAdapter {
    public ChooseAnswerSimpleAdapter() {
        isShowEmpty = true;
    }
}
