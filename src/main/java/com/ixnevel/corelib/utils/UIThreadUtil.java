package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import c.a.i.a_2;
import c.a.l;

public class UIThreadUtil {

    public interface OnMainAction {
        void action();
    }

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void ensureRunOnMainThread(final OnMainAction action) {
        // Off the main thread the action is posted and its exceptions are swallowed. On the main
        // thread it runs at once and exceptions reach the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> {
                try {
                    action.action();
                } catch (Exception e) {
                }
            });
        } else {
            action.action();
        }
    }

    public static void ensureRunOnMainThreadDelay(final OnMainAction action, long delayMills) {
        // Always posts, even when already on the main thread.
        sHandler.postDelayed(action::action, delayMills);
    }

    public static void runOnWorkThread(final OnMainAction action) {
        // Runs the action on the a_2.a() scheduler; errors reach an empty handler and are dropped.
        l.just(1)
                .observeOn(a_2.a())
                .subscribe(integer -> {
                    if (action != null) {
                        action.action();
                    }
                }, throwable -> {

                });
    }
}
