/*
 * Holds a TestPaperActivity and a TestPaperEntity but no View. Each accept casts the value to
 * Integer and forwards it, with both captured values, to
 * TestPaperActivity._lambda$controllerChoice$8.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ChoiceConsumer implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private ChoiceConsumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    /**
     * Each call builds a fresh instance because the captured pair differs per caller.
     */
    public static f lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ChoiceConsumer(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerChoice$8(this.arg$1, this.arg$2, (Integer) obj);
    }
}
