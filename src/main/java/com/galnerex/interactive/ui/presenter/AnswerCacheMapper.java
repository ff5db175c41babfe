/*
 * Stateless singleton that casts each emitted value to String and returns its extracted data JSON
 * through InteractiveJsonParser.extractDataJson.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Function;
import com.galnerex.interactive.ui.parser.InteractiveJsonParser;

final class AnswerCacheMapper implements Function {
    private static final AnswerCacheMapper instance = new AnswerCacheMapper();

    private AnswerCacheMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object o) {
        return InteractiveJsonParser.extractDataJson((String) o);
    }
}
