/*
 * Converts a BaseEntity whose data is an XSUnFinishWorkDetailEntity into an UnfinishedWork through
 * UnfinishedWork.fromWorkDetail, as a shared stateless Rx map step; a payload of another type
 * throws ClassCastException.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import com.galnerex.interactive.ui.category.UnfinishedWork;

final class WorkDetailMapper implements Function {
    private static final WorkDetailMapper instance = new WorkDetailMapper();

    private WorkDetailMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object resultEntity) throws Exception {
        return UnfinishedWork.fromWorkDetail(((XSUnFinishWorkDetailEntity) ((BaseEntity) resultEntity).data));
    }
}
