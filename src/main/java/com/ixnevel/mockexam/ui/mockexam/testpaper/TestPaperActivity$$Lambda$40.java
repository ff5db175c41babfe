/*
 * Keeps a TestPaperActivity, a TestPaperEntity and a View, and on accept forwards them with the
 * incoming Integer to TestPaperActivity._lambda$controllerScene$39.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$40 implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$40(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    /**
     * Every call builds a separate object, and the captured values cannot change afterwards
     * because the fields are final.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$40(testPaperActivity, testPaperEntity, view);
    }

    public void accept(Object obj) {
        // The cast to Integer throws ClassCastException for any other type, while null goes
        // through unchanged.
        TestPaperActivity._lambda$controllerScene$39(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
