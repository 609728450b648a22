package com.melvodor.nakamap.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the next page of a public category's items (fetchPublicGroupTree from nextCursor), one
 * request at a time, and hands the page on to the callback. nextCursor is "0" after the last page.
 */
public final class PagedLoader {
    public final Object lock = new Object();
    /**
     * The owner must set this before the first loadNext; null or "0" means there is nothing to
     * load.
     */
    public String nextCursor;
    private boolean loading;
    private final NakamapApi.ApiCallback<ApiResponses.FetchPublicGroupTreeResponse> callback;

    public PagedLoader(NakamapApi.ApiCallback<ApiResponses.FetchPublicGroupTreeResponse> callback) {
        this.callback = callback;
    }

    /** Starts loading the next page; false when there is none or a page is already on its way. */
    public boolean loadNext(String categoryId) {
        final Map<String, String> params = new HashMap<String, String>();
        // The check and the setting of loading happen under one lock, so two callers cannot both
        // start a request for the same cursor.
        synchronized (lock) {
            if (loading || nextCursor == null || "0".equals(nextCursor)) {
                return false;
            }
            loading = true;
            params.put("cursor", nextCursor);
        }
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("category", categoryId);
        NakamapApi.fetchPublicGroupTree(params, new NakamapApi.ApiCallback<ApiResponses.FetchPublicGroupTreeResponse>() {
            @Override
            public void onResponse(ApiResponses.FetchPublicGroupTreeResponse response) {
                synchronized (lock) {
                    // The cursor is updated and loading cleared before the callback runs, so the
                    // callback can call loadNext for the following page.
                    nextCursor = response.category.getNextCursor();
                    loading = false;
                }
                callback.onResponse(response);
            }

            @Override
            public void onError(int code, String message) {
                // On failure the cursor is left unchanged, so the next loadNext asks for the same
                // page again.
                done();
                callback.onError(code, message);
            }

            @Override
            public void onError(Throwable e) {
                done();
                callback.onError(e);
            }
        });
        return true;
    }

    private void done() {
        synchronized (lock) {
            loading = false;
        }
    }
}
