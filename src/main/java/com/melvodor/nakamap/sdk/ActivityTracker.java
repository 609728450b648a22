package com.melvodor.nakamap.sdk;

import android.app.Activity;

/** ActivityBroadcastReceiver under a third name. */
public class ActivityTracker extends ActivityBroadcastReceiver {
    /**
     * Adds no behaviour; register, unregister and onReceive are inherited.
     */
    public ActivityTracker(Activity activity) {
        super(activity);
    }
}
