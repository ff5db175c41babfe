/*
 * Packs a TestPaperActivity and a TestPaperEntity into an f that passes each Integer received by
 * accept, with both values, to TestPaperActivity._lambda$controllerReadAloud$17.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerReadAloud17Consumer implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private ControllerReadAloud17Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static f create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerReadAloud17Consumer(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Integer value fails the cast with ClassCastException; a null value reaches the
        // static method as null.
        TestPaperActivity._lambda$controllerReadAloud$17(this.arg$1, this.arg$2, (Integer) obj);
    }
}
