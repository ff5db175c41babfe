/*
 * Stateless singleton RxJava mapper used by TextBookSelectPresenter.selectTextBook; it casts the
 * response to a BaseEntity of TextBookSelectInfoDetail lists and returns its data list.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class DetailListMapper implements Function {
    private final static DetailListMapper INSTANCE = new DetailListMapper();

    private DetailListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        // An input of another type throws ClassCastException here, which map passes on to the
        // observer as onError.
        BaseEntity<List<TextBookSelectInfoDetail>> info = (BaseEntity<List<TextBookSelectInfoDetail>>)
                o;
        return info.data;
    }
}
