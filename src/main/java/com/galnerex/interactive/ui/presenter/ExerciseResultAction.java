/*
 * Holds a ReadingPresenter and a JSON result so that UIThreadUtil can run
 * ReadingPresenter.applyResult with them on the main thread; since the constructor is private, the
 * static create method is the only way to build one.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.utils.UIThreadUtil;

import org.json.JSONObject;

final class ExerciseResultAction implements UIThreadUtil.OnMainAction {

    private final ReadingPresenter create;
    private final JSONObject     result;

    private ExerciseResultAction(ReadingPresenter create, JSONObject result) {
        this.create = create;
        this.result = result;
    }

    public static UIThreadUtil.OnMainAction create(ReadingPresenter create, JSONObject result) {
        return new ExerciseResultAction(create, result);
    }

    @Override
    public void action() {
        ReadingPresenter.applyResult(create, result);
    }
}
