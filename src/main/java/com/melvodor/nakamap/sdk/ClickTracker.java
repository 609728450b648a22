/*
 * Forwards the event name unchanged to Analytics.track.
 */
package com.melvodor.nakamap.sdk;

/** ClickTracker.track is Analytics.track. */
public final class ClickTracker {
    public static void track(String event) {
        Analytics.track(event);
    }
}
