package com.galnerex.interactive.ui.presenter;

/**
 * Appends each question JSON to the shared builder, then switches to the answer-cache request
 * given at creation. That request's result flows downstream.
 */
final class AppendToBuilderFunction implements c.a.d.g {
    private final StringBuilder  builder;
    private final c.a.l resultList;

    private AppendToBuilderFunction(StringBuilder builder, c.a.l answerCache) {
        this.builder = builder;
        this.resultList = answerCache;
    }

    public static c.a.d.g create(StringBuilder builder, c.a.l answerCache) {
        return new AppendToBuilderFunction(builder, answerCache);
    }

    @Override
    public Object apply(Object o) throws Exception {
        builder.append((String) o);
        return resultList;
    }
}
