/*
 * Moves work either to the main thread, through a Handler on the main Looper, or to RxJava's
 * computation scheduler. ensureRunOnMainThread runs the action at once when the caller is already
 * on the main thread and posts it otherwise. OnMainAction lets a single action() lambda serve as a
 * Runnable through its default run.
 */
package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class UIThreadUtil {

    public interface OnMainAction extends Runnable {
        void action();

        @Override
        default void run() {
            action();
        }
    }

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void ensureRunOnMainThread(final Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Exceptions thrown by a posted action are swallowed here. On the direct main-thread
            // path they propagate to the caller.
            sHandler.post(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                }
            });
        } else {
            action.run();
        }
    }

    public static void ensureRunOnMainThreadDelay(final OnMainAction action, long delayMills) {
        // Always posts, even from the main thread, and runs no sooner than delayMills milliseconds
        // from now.
        sHandler.postDelayed(action::action, delayMills);
    }

    public static void runOnWorkThread(final OnMainAction action) {
        // Runs the action on the computation scheduler; errors reach an empty handler and are dropped.
        Observable.just(1)
                .observeOn(Schedulers.computation())
                .subscribe(integer -> {
                    // A null action still schedules the emission but then does nothing.
                    if (action != null) {
                        action.action();
                    }
                }, throwable -> {

                });
    }
}
