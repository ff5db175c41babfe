/*
 * Handles the string result of the start request made by TestPaperActivity. On success it closes
 * the loading dialog, resets the activity's evaluation parameters, switches question if the switch
 * flag is set, and then calls notifyTotalTimeThread. On failure it disposes the activity's shared
 * CompositeDisposable, closes the dialog and shows a failure dialog. The activity, the switch flag
 * and the category id are all fixed when the callback is constructed.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;

class TestPaperStartCallback implements ObserverCallback<String> {
    final boolean isSwitchQuestion;
    final TestPaperActivity activity;
    final int categoryId;

    TestPaperStartCallback(TestPaperActivity activity, boolean isSwitchQuestion, int categoryId) {
        this.activity = activity;
        this.isSwitchQuestion = isSwitchQuestion;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(String value) {
        DialogUtils.closeLoadingDialog();
        Log.w("TestPaperActivity", "startTestTask onSuccess: " + value);
        activity.resetCurrentEvalParams();
        if (isSwitchQuestion) {
            // Emits the category once. The doOnNext step runs on an io thread, so dingStopRecord
            // stays off the main thread, and startSwitch(false, false) then runs on the main
            // thread. The subscription goes into mCompositeDisposable.
            activity.mCompositeDisposable.add(Observable.just(categoryId)
                    .observeOn(Schedulers.io())
                    .doOnNext(category -> {
                        // Only category 106 stops recording before the switch; any other category
                        // goes straight to startSwitch.
                        if (category == 106) {
                            activity.dingStopRecord();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(category -> activity.startSwitch(false, false)));
        }
        // This runs whether or not a switch was queued, and it runs before the queued switch
        // reaches the main thread.
        activity.notifyTotalTimeThread();
    }

    @Override
    public void onFailure(String code, String message, boolean isUseLocal) {
        Log.d("TestPaperActivity", "startTestTask onFailure: " + code + "  message: " + message);
        // After dispose, RxJava's CompositeDisposable disposes anything later added to it straight
        // away, so subscriptions added afterwards never run.
        activity.mCompositeDisposable.dispose();
        DialogUtils.closeLoadingDialog();
        activity.submitTPinfoFailureDialog(code, isUseLocal);
    }

}
