/*
 * Stateless singleton RxJava mapper used by TextBookInfoPresenter.loadTextBookInfo; it casts the
 * response to a BaseEntity of TextBookInfo and returns its data.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class TextBookInfoMapper implements Function {
    private static final TextBookInfoMapper INSTANCE = new TextBookInfoMapper();

    private TextBookInfoMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        // Null data reaches the observer as onError, because RxJava 2 map rejects null results.
        BaseEntity<TextBookInfo> entity = (BaseEntity<TextBookInfo>) o;
        return entity.data;
    }
}
