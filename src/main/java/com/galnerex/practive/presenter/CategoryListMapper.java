/*
 * Singleton RxJava mapping function: it casts each input to BaseEntity and returns its data field
 * cast to List, for lesson category responses in LessonListener.
 */
package com.galnerex.practive.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

/**
 * 课本分类信息
 */
final class CategoryListMapper implements Function {
    private static final CategoryListMapper INSTANCE = new CategoryListMapper();

    private CategoryListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return (List) ((BaseEntity) o).data;
    }
}
