/*
 * Stateless singleton RxJava mapper that TextBookSelectPresenter applies to each per-period
 * request; it casts the response to a BaseEntity of TextBookSelectInfo lists and returns its data.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class PeriodListMapper implements Function {
    private static final PeriodListMapper INSTANCE = new PeriodListMapper();

    private PeriodListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(@NonNull Object baseEntity) throws Exception {
        // RxJava 2 map rejects a null result, so a response with null data reaches the observer as
        // onError.
        BaseEntity<List<TextBookSelectInfo>> entity = (BaseEntity<List<TextBookSelectInfo>>)
                baseEntity;
        return entity.data;
    }
}
