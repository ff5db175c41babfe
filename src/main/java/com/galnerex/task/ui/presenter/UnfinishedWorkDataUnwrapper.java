/*
 * RxJava map stage that replaces a response wrapper with its data payload. In the unfinished-work
 * chain, the predicate before it has already dropped null wrappers and null payloads.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Function;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class UnfinishedWorkDataUnwrapper implements Function {
    private static final UnfinishedWorkDataUnwrapper INSTANCE = new UnfinishedWorkDataUnwrapper();

    private UnfinishedWorkDataUnwrapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        BaseEntity<XSUnFinishAppWorkListEntity> baseEntity = (BaseEntity<XSUnFinishAppWorkListEntity>) o;
        return baseEntity.data;
    }
}
