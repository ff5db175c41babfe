/*
 * A single shared, stateless mapper that turns a BaseEntity response into its data field, for use
 * in a map step such as the cached-practice submit.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

final class PracticeSubmitMapper2 implements Function<BaseEntity<PracticeSubmitEntity>,
        PracticeSubmitEntity> {

    private static final PracticeSubmitMapper2 INSTANCE = new PracticeSubmitMapper2();

    private PracticeSubmitMapper2() {
    }

    public static Function<BaseEntity<PracticeSubmitEntity>, PracticeSubmitEntity> getInstance() {
        return INSTANCE;
    }

    @Override
    public PracticeSubmitEntity apply(BaseEntity<PracticeSubmitEntity> t) throws Exception {
        return t.data;
    }
}
