/*
 * Singleton predicate that passes a String only when it is non-null and non-empty; a value of
 * another type throws ClassCastException.
 */
package com.galnerex.interactive.ui.presenter;

import io.reactivex.functions.Predicate;
import android.text.TextUtils;

final class NonEmptyFilter implements Predicate {
    private static final NonEmptyFilter instance = new NonEmptyFilter();

    private NonEmptyFilter() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object s) throws Exception {
        return !TextUtils.isEmpty((String) s);
    }
}
