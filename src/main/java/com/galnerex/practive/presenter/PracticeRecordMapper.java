/*
 * Singleton RxJava mapping function: it casts each input to BaseEntity and returns what
 * PracticeRecordPresenter.extractData gives for it. The private constructor leaves getInstance's
 * shared instance as the only one built here.
 */
package com.galnerex.practive.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.entity.BaseEntity;

final class PracticeRecordMapper implements Function {
    private static final PracticeRecordMapper INSTANCE = new PracticeRecordMapper();

    private PracticeRecordMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return PracticeRecordPresenter.extractData((BaseEntity) o);
    }
}
