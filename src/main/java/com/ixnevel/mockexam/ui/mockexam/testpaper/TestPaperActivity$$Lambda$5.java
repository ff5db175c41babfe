/*
 * Holds a TestPaperActivity and a TestPaperEntity, and on accept passes both with the incoming
 * Integer to TestPaperActivity._lambda$controllerChoice$4.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$5 implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$5(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    /**
     * Builds a new object on each call, and both captured values stay fixed through final fields.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$5(testPaperActivity, testPaperEntity);
    }

    public void accept(Object obj) {
        // A non-Integer argument throws ClassCastException at this cast.
        TestPaperActivity._lambda$controllerChoice$4(this.arg$1, this.arg$2, (Integer) obj);
    }
}
