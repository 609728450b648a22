package com.melvodor.nakamap.sdk;

/** EventTracker.track is Analytics.track. */
public final class EventTracker {
    public static void track(String event) {
        Analytics.track(event);
    }
}
