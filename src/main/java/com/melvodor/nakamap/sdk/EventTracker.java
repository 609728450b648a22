package com.melvodor.nakamap.sdk;

/** EventTracker.track is Analytics.track; loadGroup reads a cached group. */
public final class EventTracker {
    public static void track(String event) {
        Analytics.track(event);
    }

    /** Hands the cached group (null when none is stored) to done, on the SDK's worker thread. */
    public static void loadGroup(final String gid, final String userUid, final ResultCallback done) {
        NakamapApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                done.onResult(PreferenceStore.getGroup(gid, userUid));
            }
        });
    }
}
