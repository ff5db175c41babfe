/*
 * Stateless singleton RxJava mapper used by VersionBookPresenter.loadVersionBooks; it casts the
 * response to a BaseEntity of NewChooseBookEntity lists and returns its data.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class VersionBookMapper implements Function {
    private static final VersionBookMapper INSTANCE = new VersionBookMapper();

    private VersionBookMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        // A response of another shape fails the cast and reaches the observer as onError.
        BaseEntity<List<NewChooseBookEntity>> entity = (BaseEntity<List<NewChooseBookEntity>>) o;
        return entity.data;
    }
}
