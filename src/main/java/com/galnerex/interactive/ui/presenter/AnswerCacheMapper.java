package com.galnerex.interactive.ui.presenter;

import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

/**
 * Reduces a raw JSON response to its data part through InteractiveJsonParser. Stateless, so one
 * instance is shared.
 */
final class AnswerCacheMapper implements c.a.d.g {
    private static final AnswerCacheMapper instance = new AnswerCacheMapper();

    private AnswerCacheMapper() {
    }

    public static c.a.d.g getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) {
        return InteractiveJsonParser.extractDataJson((String) o);
    }
}
