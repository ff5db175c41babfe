/*
 * Holds a TestPaperActivity, a TestPaperEntity and a View captured at creation. Each accept casts
 * the incoming value to Integer and passes it, along with all three captured values, to
 * TestPaperActivity._lambda$controllerChoice$7.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ChoiceConsumerWithView implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private ChoiceConsumerWithView(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    /**
     * Builds a new instance on every call, because each instance carries its own captured
     * activity, entity and view.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ChoiceConsumerWithView(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException before the static method runs.
        TestPaperActivity._lambda$controllerChoice$7(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
