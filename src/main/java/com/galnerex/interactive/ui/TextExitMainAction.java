/*
 * A UIThreadUtil.OnMainAction that keeps the XSTextExitCallback given to create() and, when
 * action() runs, passes it to the static XSTextExitCallback.exitTask.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TextExitMainAction implements UIThreadUtil.OnMainAction{

    private final XSTextExitCallback callback;

    private TextExitMainAction(XSTextExitCallback callback) {
        this.callback = callback;
    }

    public static UIThreadUtil.OnMainAction create(XSTextExitCallback callback) {
        return new TextExitMainAction(callback);
    }

    @Override
    public void action() {
        XSTextExitCallback.exitTask(callback);
    }
}
