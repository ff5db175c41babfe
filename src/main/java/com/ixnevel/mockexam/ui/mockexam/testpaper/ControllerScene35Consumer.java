/*
 * Packs a TestPaperActivity, a TestPaperEntity and a View into an f whose accept passes each
 * Integer, with those values, to TestPaperActivity._lambda$controllerScene$35.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.f;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerScene35Consumer implements f {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private ControllerScene35Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static f create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene35Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Arguments go in the order activity, entity, view, value; a non-Integer value throws
        // ClassCastException before the call.
        TestPaperActivity._lambda$controllerScene$35(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
