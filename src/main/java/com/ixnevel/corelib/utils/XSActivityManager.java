/*
 * Keeps one shared stack of activities through a single eagerly created instance: callers push
 * each activity as it appears and pop or remove it later, and the top of the stack counts as the
 * current activity. The finish helpers call finish on the activities they pick. Only
 * finishAllActivity empties the stack as it goes; finishCurrentActivity and finishAllExceptMain
 * leave every entry in place.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Stack;

public class XSActivityManager {

    protected Stack<Activity> mStack = new Stack<>();
    private static XSActivityManager instance = new XSActivityManager();

    public static XSActivityManager singleInstance() {
        return instance;
    }

    public void push(Activity activity) {
        mStack.push(activity);
    }

    public Activity pop() {
        if (mStack.empty()) {
            return null;
        }
        return mStack.pop();
    }

    /**
     * Returns false on an empty stack or when the activity is not held; if it was pushed twice,
     * only its first occurrence is removed.
     */
    public boolean pop(Activity activity) {
        return !mStack.empty() && mStack.remove(activity);
    }

    public Activity currentActivity() {
        if (!mStack.empty()) {
            return mStack.lastElement();
        }
        return null;
    }

    public void finishCurrentActivity() {
        Activity currentActivity = currentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    public void finishAllExceptMain() {
        if (!mStack.isEmpty()) {
            // Iterates without removing, so finished activities stay in the stack until they are
            // popped or removed.
            for (Activity activity : mStack) {
                // Matches on the simple class name only, so any class named HomeActivity survives,
                // whatever its package.
                if (activity != null && !TextUtils.equals(activity.getClass().getSimpleName(), "HomeActivity")) {
                    activity.finish();
                }
            }
        }
    }

    public void finish() {
        Activity pop = pop();
        if (pop != null) {
            pop.finish();
        }
    }

    public void finishAllActivity() {
        while (!mStack.empty()) {
            // Each call pops one entry, so the loop ends once the stack is empty.
            finish();
        }
    }

}
