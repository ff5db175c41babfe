package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

/**
 * Unwraps the data list of a BaseEntity response. The cast does not check element types.
 */
final class TextBookMapper implements c.a.d.g {
    private static final TextBookMapper instance = new TextBookMapper();

    private TextBookMapper() {
    }

    public static c.a.d.g getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object s) throws Exception {
        return (List) ((BaseEntity) s).data;
    }
}
