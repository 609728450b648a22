package com.melvodor.nakamap.sdk;

/** EventTracker.track is Analytics.track; EventTracker.set is PreferenceWriter.putValue. */
public final class EventTracker {
    public static void track(String event) {
        Analytics.track(event);
    }

    public static void set(String category, String key, Object value, ResultCallback done) {
        PreferenceWriter.putValue(category, key, value, done);
    }
}
