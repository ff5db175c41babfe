/*
 * Holds a TestPaperActivity, a View and a TestPaperEntity, and on accept forwards them with the
 * received Integer to TestPaperActivity._lambda$controller171$73.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$72 implements f {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    private TestPaperActivity$$Lambda$72(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    /**
     * Here the View comes before the TestPaperEntity, and accept keeps that order, so a call site
     * that swapped the two would not compile.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$72(testPaperActivity, view, testPaperEntity);
    }

    public void accept(Object obj) {
        // A non-Integer argument fails this cast with ClassCastException.
        TestPaperActivity._lambda$controller171$73(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
