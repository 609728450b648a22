/*
 * Keeps the last chat path an Activity has heard. register() subscribes to ChatNavigator's push,
 * pop and change broadcasts on the SDK's broadcast manager, each broadcast overwrites path, and
 * unregister() stops this.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;

/** Follows ChatNavigator's path broadcasts for an Activity; path is the last path received. */
public class PathBroadcastReceiver extends BroadcastReceiver {
    protected final Activity activity;
    /**
     * Null until the first broadcast arrives.
     */
    protected String path;

    public PathBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ChatNavigator.PUSH_PATH_ACTION);
        filter.addAction(ChatNavigator.POP_PATH_ACTION);
        filter.addAction(ChatNavigator.CHANGE_PATH_ACTION);
        NakamapBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(this, filter);
    }

    /**
     * Must be paired with register, or the receiver keeps getting path broadcasts after its
     * Activity is done.
     */
    public void unregister() {
        NakamapBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each of the three actions sets path the same way, and an intent without a "path" extra
        // leaves it null.
        path = intent.getStringExtra("path");
    }
}
