// Stand-in for the speech-evaluation SDK (not served by any registry): the evaluation kinds.
package com.eval;

public enum CoreType {
    EN_WORD_SCORE("en.word.score"),
    EN_SENT_SCORE("en.sent.score"),
    EN_PRED_SCORE("en.pred.score");

    private final String value;

    CoreType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
