/*
 * Refreshes the current user from the server. sync() sends the current token to fetchMe and stores
 * the returned user as the current one.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Brings the stored current user up to date with the server (GET /1/me). */
public final class SyncManager {
    private static SyncManager instance;
    private final Context context;

    private SyncManager(Context context) {
        this.context = context;
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from holding on to the Activity
            // that first asked for it. The first context given is the one kept.
            instance = new SyncManager(context.getApplicationContext());
        }
        return instance;
    }

    public void sync() {
        Map<String, String> params = new HashMap<String, String>();
        // Needs a current user, because getCurrentUser() is null before the first sign-up.
        params.put("token", SessionManager.getCurrentUser().getToken());
        NakamapApi.fetchMe(params, new NakamapApi.BaseApiCallback<ApiResponses.FetchMeResponse>(context) {
            @Override
            public void onResponse(ApiResponses.FetchMeResponse response) {
                // Replaces the stored account that equals the returned user and makes it the
                // current one.
                SessionManager.setCurrentUser(response.user);
            }
        });
    }
}
