/*
 * A UIThreadUtil.OnMainAction holding one XSWordActivity; action() calls XSWordActivity.exitWord
 * with it, and each create() call returns a new instance.
 */
package com.galnerex.interactive.ui;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class WordExitMainAction implements UIThreadUtil.OnMainAction {

    private final XSWordActivity activity;

    private WordExitMainAction(XSWordActivity activity) {
        this.activity = activity;
    }

    public static UIThreadUtil.OnMainAction create(XSWordActivity activity) {
        return new WordExitMainAction(activity);
    }

    @Override
    public void action() {
        XSWordActivity.exitWord(activity);
    }
}
