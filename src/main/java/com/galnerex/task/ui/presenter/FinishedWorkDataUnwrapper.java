/*
 * RxJava map stage that replaces a response wrapper with its data payload. In the finished-work
 * chain it runs after the predicate, so null wrappers and null payloads never reach it there.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Function;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.BaseEntity;

final class FinishedWorkDataUnwrapper implements Function {
    private static final FinishedWorkDataUnwrapper INSTANCE = new FinishedWorkDataUnwrapper();

    private FinishedWorkDataUnwrapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity<XSFinishWorkList> baseEntity = (BaseEntity<XSFinishWorkList>) o;
        return baseEntity.data;
    }
}
