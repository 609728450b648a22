package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvodor.libnakamap.components.AdComponent;

/**
 * Ties the ad slots (AdComponent) of an Activity to its life: when it is destroyed, the ad pages
 * they show are let go. onDestroy may be called more than once.
 */
public final class AdLifecycle {
    private final Activity activity;

    public AdLifecycle(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to prepare: each AdComponent loads its own ad page. */
    public void onCreate() {
    }

    public void onDestroy() {
        // getWindow can return null; then there is nothing to release.
        if (activity.getWindow() != null) {
            release(activity.getWindow().getDecorView());
        }
    }

    private static void release(View view) {
        if (view instanceof AdComponent) {
            AdComponent ad = (AdComponent) view;
            // Walks backwards so removing a child does not shift the ones still to visit.
            for (int i = ad.getChildCount() - 1; i >= 0; i--) {
                View page = ad.getChildAt(i);
                // Each page leaves the hierarchy before its WebView is destroyed.
                ad.removeViewAt(i);
                if (page instanceof WebView) {
                    ((WebView) page).destroy();
                }
            }
        } else if (view instanceof ViewGroup) {
            // Only views outside an AdComponent are searched further; an AdComponent's own
            // children are released, not searched.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                release(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
