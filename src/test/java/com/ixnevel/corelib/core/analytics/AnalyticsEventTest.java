/*
 * Checks that AnalyticsEventAgent sends a screen hit and an event hit to the last Google Analytics
 * tracker, reading each hit as a map keyed by Measurement Protocol parameters. The user and class
 * ids set in UserInfoManager beforehand must reach the event's custom dimensions.
 */
package com.ixnevel.corelib.core.analytics;

import static org.junit.Assert.assertEquals;

import com.galnerex.data.app.UserInfoManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import testsupport.AppTestCase;

/** Analytics screens and events carry the user's dimensions. */
public class AnalyticsEventTest extends AppTestCase {

    @Test
    public void screenAndEventHitsReachTheTracker() {
        UserInfoManager.getInstance().setUserId("1001");
        UserInfoManager.getInstance().setClassId("218401");
        AnalyticsEventAgent agent = AnalyticsEventAgent.getInstance();
        List<Tracker> trackers = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers();
        Tracker tracker = trackers.get(trackers.size() - 1);
        // Counting the earlier hits lets the test ignore whatever other code already sent to the
        // same tracker.
        int before = tracker.getHits().size();

        agent.ScreenLabelTask();
        agent.EventTaskContinue();

        List<Map<String, String>> hits = tracker.getHits();
        assertEquals(before + 2, hits.size());
        Map<String, String> screen = hits.get(before);
        assertEquals("screenview", screen.get("&t"));
        assertEquals("作业", screen.get("&cd"));
        Map<String, String> event = hits.get(before + 1);
        assertEquals("event", event.get("&t"));
        assertEquals("继续作业", event.get("&ea"));
        // &cd6 and &cd2 are custom dimensions 6 and 2, which carry the user id and class id set
        // above.
        assertEquals("1001", event.get("&cd6"));
        assertEquals("218401", event.get("&cd2"));
    }
}
