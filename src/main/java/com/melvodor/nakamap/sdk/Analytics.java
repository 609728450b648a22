package com.melvodor.nakamap.sdk;

import android.util.Log;

/** Records the SDK's usage events in the log. */
public final class Analytics {
    private static final String TAG = "Analytics";

    public static void track(String event) {
        // Logged at info level under "Analytics"; nothing else is done.
        Log.i(TAG, event);
    }

    /**
     * Same as track.
     */
    public static void logEvent(String event) {
        track(event);
    }
}
