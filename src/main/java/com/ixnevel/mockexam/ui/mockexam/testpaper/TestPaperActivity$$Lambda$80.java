/*
 * Captures nothing, so every lambdaFactory$ call returns one shared instance created at class
 * load. Its accept casts the value to Integer and passes it to
 * TestPaperActivity._lambda$controller174$84.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.f;

final class ControllerConsumer implements f {
    private static final ControllerConsumer instance = new ControllerConsumer();

    private ControllerConsumer() {
    }

    public static f lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controller174$84((Integer) obj);
    }
}
