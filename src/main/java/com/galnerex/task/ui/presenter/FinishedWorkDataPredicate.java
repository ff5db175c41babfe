/*
 * RxJava filter stage for the finished-work list request. It passes a response only when the
 * wrapper and its data payload are both non-null, so the unwrapping map step after it always
 * receives a payload.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Predicate;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.BaseEntity;

final class FinishedWorkDataPredicate implements Predicate {
    private static final FinishedWorkDataPredicate INSTANCE = new FinishedWorkDataPredicate();

    private FinishedWorkDataPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity<XSFinishWorkList> baseEntity = (BaseEntity<XSFinishWorkList>) o;
        if (baseEntity != null && baseEntity.data != null) {
            return true;
        } else {
            return false;
        }
    }
}
