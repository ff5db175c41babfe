// Stand-in for Google Analytics (play-services-analytics-impl is not served): trackers keep the
// hits they are sent in memory instead of reporting them.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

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
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
