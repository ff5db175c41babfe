/*
 * Packs a TestPaperActivity and a TestPaperEntity into an f that forwards each Integer given to
 * accept, together with both values, to TestPaperActivity._lambda$controllerChoice$11.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerChoice11Consumer implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private ControllerChoice11Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    /**
     * The constructor is private, so this is the only way to get an instance, and both captured
     * values stay fixed for its lifetime.
     */
    public static f create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerChoice11Consumer(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerChoice$11(this.arg$1, this.arg$2, (Integer) obj);
    }
}
