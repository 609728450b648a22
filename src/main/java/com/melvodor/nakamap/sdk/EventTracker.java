package com.melvodor.nakamap.sdk;

/**
 * EventTracker.track is Analytics.track; EventTracker.set is PreferenceWriter.putValue; loadGroup
 * reads a cached group.
 */
public final class EventTracker {
    public static void track(String event) {
        Analytics.track(event);
    }

    /**
     * Only forwards to PreferenceWriter.putValue with the same arguments.
     */
    public static void set(String category, String key, Object value, ResultCallback done) {
        PreferenceWriter.putValue(category, key, value, done);
    }

    /** Hands the cached group (null when none is stored) to done, on the SDK's worker thread. */
    public static void loadGroup(final String gid, final String userUid, final ResultCallback done) {
        // done runs on the executor's thread, not the caller's, so UI work in it must be posted.
        NakamapApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                done.onResult(PreferenceStore.getGroup(gid, userUid));
            }
        });
    }
}
