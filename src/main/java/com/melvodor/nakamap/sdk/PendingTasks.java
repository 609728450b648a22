package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Work posted to the main thread for the screen that is showing, such as showing loaded data;
 * a screen that stops cancels what has not run yet.
 */
public final class PendingTasks {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void cancelAll() {
        // A null token removes every pending task on this shared handler, including ones posted by
        // other screens.
        handler.removeCallbacksAndMessages(null);
    }
}
