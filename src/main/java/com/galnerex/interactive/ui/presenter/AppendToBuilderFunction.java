/*
 * Appends each emitted string to a shared StringBuilder, then returns the same preset Observable,
 * so a flatMap emits that observable's items only after the builder already holds the upstream
 * text.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
final class AppendToBuilderFunction implements Function {
    private final StringBuilder  builder;
    private final Observable resultList;

    private AppendToBuilderFunction(StringBuilder builder, Observable answerCache) {
        this.builder = builder;
        this.resultList = answerCache;
    }

    public static Function create(StringBuilder builder, Observable answerCache) {
        return new AppendToBuilderFunction(builder, answerCache);
    }

    @Override
    public Object apply(Object o) throws Exception {
        builder.append((String) o);
        return resultList;
    }
}
