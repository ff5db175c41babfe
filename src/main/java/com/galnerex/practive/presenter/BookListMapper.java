/*
 * Singleton RxJava mapping function: it casts each input to BaseEntity and returns that entity's
 * data field cast to List, for book-list responses in LessonListener.
 */
package com.galnerex.practive.presenter;

import io.reactivex.functions.Function;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;

/**
 * 课本详情数据
 */
final class BookListMapper implements Function {
    private static final BookListMapper INSTANCE = new BookListMapper();

    private BookListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return (List) ((BaseEntity) o).data;
    }
}
