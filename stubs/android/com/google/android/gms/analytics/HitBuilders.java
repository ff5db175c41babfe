// Stand-in for Google Analytics (play-services-analytics-impl is not served): builds hits as the
// parameter maps the measurement protocol uses.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public ScreenViewBuilder() {
            mHit.put("&t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String value) {
            mHit.put("&cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("&el", label);
            return this;
        }

        public EventBuilder setCustomDimension(int index, String value) {
            mHit.put("&cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
