/*
 * RxJava filter stage for the unfinished-work request. A response passes only when the wrapper and
 * its data payload are both non-null, so the map step after it unwraps without a null check.
 */
package com.galnerex.task.ui.presenter;

import io.reactivex.functions.Predicate;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class UnfinishedWorkDataPredicate implements Predicate {
    private static final UnfinishedWorkDataPredicate INSTANCE = new UnfinishedWorkDataPredicate();

    private UnfinishedWorkDataPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) throws Exception {
        BaseEntity<XSUnFinishAppWorkListEntity> baseEntity = (BaseEntity<XSUnFinishAppWorkListEntity>) o;
        if (baseEntity != null && baseEntity.data != null) {
            return true;
        } else {
            return false;
        }
    }
}
