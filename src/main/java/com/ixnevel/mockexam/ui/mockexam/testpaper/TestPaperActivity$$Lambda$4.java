/*
 * Holds a TestPaperActivity, a TestPaperEntity and a View, and on accept hands them with the
 * received Integer to TestPaperActivity._lambda$controllerChoice$3.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$4 implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$4(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    /**
     * Returns a new object per call, and the three values stay fixed because the fields are final.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$4(testPaperActivity, testPaperEntity, view);
    }

    public void accept(Object obj) {
        // A non-Integer argument throws ClassCastException here, before the target is reached.
        TestPaperActivity._lambda$controllerChoice$3(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
