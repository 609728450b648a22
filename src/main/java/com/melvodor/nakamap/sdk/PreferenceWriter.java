package com.melvodor.nakamap.sdk;

/** Writes a PreferenceStore value off the calling thread, then tells the callback (if any). */
public final class PreferenceWriter {
    public static void putValue(final String category, final String key, final Object value, final ResultCallback callback) {
        // Runs on the API executor because setValue commits synchronously.
        NakamapApi.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PreferenceStore.setValue(category, key, value);
                if (callback != null) {
                    // Called on the executor thread, not the main thread, with the value that was
                    // written.
                    callback.onResult(value);
                }
            }
        });
    }
}
