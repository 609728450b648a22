/*
 * Passes the SDK's in-process broadcasts straight to LocalBroadcastManager, so they never leave
 * the app.
 */
package com.melvodor.libnakamap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** The SDK's in-process broadcasts; support-v4's LocalBroadcastManager does the work. */
public final class NakamapBroadcastManager {
    private final LocalBroadcastManager manager;

    private NakamapBroadcastManager(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Makes a new wrapper on each call, but LocalBroadcastManager.getInstance returns one manager
     * per process, so a receiver registered through one wrapper hears broadcasts sent through
     * another.
     */
    public static NakamapBroadcastManager getInstance(Context context) {
        return new NakamapBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /**
     * Queues delivery to run later on the main thread and returns at once.
     */
    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }

    /**
     * Delivers to every matching receiver before returning.
     */
    public void sendBroadcastSync(Intent intent) {
        manager.sendBroadcastSync(intent);
    }
}
