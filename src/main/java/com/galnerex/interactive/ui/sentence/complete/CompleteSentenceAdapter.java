/*
 * Adds nothing to EmptyAwareAdapter and serves as the complete-sentence screen's adapter type.
 */
package com.galnerex.interactive.ui.sentence.complete;

import com.example.ui.adapterv1.EmptyAwareAdapter;

public class CompleteSentenceAdapter extends EmptyAwareAdapter {
}
