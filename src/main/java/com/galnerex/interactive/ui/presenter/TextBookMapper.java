/*
 * Unwraps a BaseEntity response into its data field cast to List, so an Rx map step emits the bare
 * list.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

final class TextBookMapper implements Function {
    private static final TextBookMapper instance = new TextBookMapper();

    private TextBookMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object s) throws Exception {
        return (List) ((BaseEntity) s).data;
    }
}
