package com.galnerex.practive.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

/**
 * Shared singleton, since the mapper holds no state and one instance serves every stream.
 */
final class RecordMapper implements c.a.d.g {
    private static final RecordMapper INSTANCE = new RecordMapper();

    private RecordMapper() {
    }

    public static c.a.d.g getInstance() {
        return INSTANCE;
    }

    /**
     * Casts the emitted item to BaseEntity and passes it to extractData. Any other type throws
     * ClassCastException, which the stream reports through onError.
     */
    @Override
    public Object apply(Object o) throws Exception {
        return PracticeRecordPresenter.extractData((BaseEntity) o);
    }
}
