package com.melvodor.nakamap.sdk;

import android.app.Activity;

/** ActivityBroadcastReceiver under a second name. */
public class SessionReceiver extends ActivityBroadcastReceiver {
    public SessionReceiver(Activity activity) {
        // Only passes the activity on; behaves as ActivityBroadcastReceiver does.
        super(activity);
    }
}
