// Stand-in for Google Analytics (play-services-analytics-impl is not served): trackers keep the
// hits they are sent in memory instead of reporting them.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Tracker> mTrackers = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void enableAutoActivityReports(Application application) {
    }

    /** configResId is the tracker's XML configuration. */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        mTrackers.add(tracker);
        return tracker;
    }

    /** The trackers made so far, so their hits can be read. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(mTrackers);
    }
}
