/*
 * Holds a TestPaperActivity, a TestPaperEntity and a View captured at creation. Each accept casts
 * the incoming value to Integer and passes it, along with all three captured values, to
 * TestPaperActivity._lambda$controller174$83.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerConsumerWithView implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private ControllerConsumerWithView(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    /**
     * Builds a new instance on every call, so each caller keeps its own activity, entity and view.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerConsumerWithView(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException here, while null passes through
        // as null.
        TestPaperActivity._lambda$controller174$83(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
