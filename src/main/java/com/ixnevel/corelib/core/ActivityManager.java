package com.ixnevel.corelib.core;

import android.app.Activity;

import com.ixnevel.corelib.utils.XSActivityManager;

import java.util.ArrayList;

/**
 * The stack of the base screens (they add themselves when their content is set and leave on
 * destroy), kept by XSActivityManager; logout closes them all.
 */
public class ActivityManager extends XSActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        push(activity);
    }

    public void removeActivity(Activity activity) {
        pop(activity);
    }

    public void exitAllActivity() {
        finishAllActivity();
    }

    /**
     * Finishes and removes every instance of the given screen.
     */
    public void removeTargetActivity(Class<? extends Activity> target) {
        for (Activity activity : new ArrayList<>(mStack)) {
            if (activity.getClass() == target) {
                pop(activity);
                activity.finish();
            }
        }
    }
}
