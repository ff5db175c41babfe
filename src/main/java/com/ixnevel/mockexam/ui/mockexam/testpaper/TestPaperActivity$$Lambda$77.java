/*
 * Sends each Integer received by accept directly to
 * TestPaperActivity._lambda$controller171_020$80, with no captured state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

final class TestPaperActivity$$Lambda$77 implements f {
    /**
     * Because nothing is captured, lambdaFactory$ hands out this single shared instance on every
     * call.
     */
    private static final TestPaperActivity$$Lambda$77 instance = new TestPaperActivity$$Lambda$77();

    private TestPaperActivity$$Lambda$77() {
    }

    public static f lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) {
        TestPaperActivity._lambda$controller171_020$80((Integer) obj);
    }
}
