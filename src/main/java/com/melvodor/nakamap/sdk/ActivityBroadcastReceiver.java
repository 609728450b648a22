package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

/**
 * Ties an SDK screen to the session: while registered, it finishes the screen when the server
 * has rejected the token ("Unauthorized, Token Invalid", sent by NakamapApi). register and
 * unregister may each be called more than once.
 */
public class ActivityBroadcastReceiver extends BroadcastReceiver {
    protected final Activity activity;
    /**
     * Guards against registering twice or unregistering a receiver that was never registered.
     */
    private boolean registered;

    public ActivityBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        if (!registered) {
            registered = true;
            // Listens on the SDK's own NakamapBroadcastManager, not for system broadcasts, and
            // only for the token-rejected action.
            NakamapBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("Unauthorized, Token Invalid"));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            NakamapBroadcastManager.getInstance(activity).unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent that passes the filter closes the screen; its extras are not read.
        activity.finish();
    }
}
