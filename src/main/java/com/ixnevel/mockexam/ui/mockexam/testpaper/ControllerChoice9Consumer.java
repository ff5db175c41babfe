/*
 * Packs a TestPaperActivity, two TestPaperEntity values and a View into an f whose accept forwards
 * each Integer, with all four captured values, to TestPaperActivity._lambda$controllerChoice$9.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerChoice9Consumer implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final TestPaperEntity arg$3;
    private final View arg$4;

    private ControllerChoice9Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = testPaperEntity2;
        this.arg$4 = view;
    }

    public static f create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        return new ControllerChoice9Consumer(testPaperActivity, testPaperEntity, testPaperEntity2, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The two TestPaperEntity values reach the static method in the order they were given to
        // create; both have the same type, so swapping them at the call site would still compile.
        TestPaperActivity._lambda$controllerChoice$9(this.arg$1, this.arg$2, this.arg$3, this.arg$4, (Integer) obj);
    }
}
