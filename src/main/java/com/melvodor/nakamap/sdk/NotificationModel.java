package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

/** One notification of the signed-in user. */
public final class NotificationModel {
    /** Milliseconds, as System.currentTimeMillis() (the server sends seconds). */
    public final long createdAt;
    public final String title;
    public final String message;

    NotificationModel(JSONObject json) {
        // A missing "created_at" gives 0, which is the epoch. For example, 1400000000 s becomes
        // 1400000000000 ms.
        createdAt = json.optLong("created_at") * 1000L;
        title = json.optString("title");
        message = json.optString("message");
    }
}
