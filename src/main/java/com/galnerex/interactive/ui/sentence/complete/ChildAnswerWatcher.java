package com.galnerex.interactive.ui.sentence.complete;

import com.example.ui.widget.summary.XSSummaryTestView;

/**
 * Forwards each blank edit to the sentence by blank index.
 */
final class ChildAnswerWatcher implements XSSummaryTestView.TextChangeListener {

  private final CompleteSentenceData sentence;

  private ChildAnswerWatcher(CompleteSentenceData sentence) {
    this.sentence = sentence;
  }

  @Override
  public void onBlankChanged(int index, String text) {
    // The index must be a valid child position. Otherwise updateChildrenAnswer swallows the error
    // and changes nothing.
    sentence.updateChildrenAnswer(index, text);
  }

  public static XSSummaryTestView.TextChangeListener create(CompleteSentenceData data) {
    return new ChildAnswerWatcher(data);
  }
}
