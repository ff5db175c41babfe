/*
 * Wraps a single TestPaperActivity in an f whose accept forwards each Integer, with that activity,
 * to TestPaperActivity._lambda$controllerScene$32.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

final class ControllerScene32Consumer implements f {
    private final TestPaperActivity arg$1;

    private ControllerScene32Consumer(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static f create(TestPaperActivity testPaperActivity) {
        return new ControllerScene32Consumer(testPaperActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Integer value throws ClassCastException at the cast.
        TestPaperActivity._lambda$controllerScene$32(this.arg$1, (Integer) obj);
    }
}
