/*
 * Packs a TestPaperActivity, a View and a TestPaperEntity into an f whose accept forwards each
 * Integer, with those values, to TestPaperActivity._lambda$controllerReadAloud$16.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerReadAloud16Consumer implements f {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    private ControllerReadAloud16Consumer(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static f create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new ControllerReadAloud16Consumer(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The View is passed ahead of the TestPaperEntity, matching the parameter order of create,
        // unlike ControllerReadAloud14Consumer and ControllerReadAloud15Consumer, which take the
        // entity first.
        TestPaperActivity._lambda$controllerReadAloud$16(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
