/*
 * Forwards each Integer given to accept straight to TestPaperActivity._lambda$controller171$74,
 * and captures no state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

final class TestPaperActivity$$Lambda$73 implements f {
    /**
     * With nothing captured, this one shared instance serves every call to lambdaFactory$.
     */
    private static final TestPaperActivity$$Lambda$73 instance = new TestPaperActivity$$Lambda$73();

    private TestPaperActivity$$Lambda$73() {
    }

    public static f lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) {
        TestPaperActivity._lambda$controller171$74((Integer) obj);
    }
}
