package com.melvodor.nakamap.sdk;

/** Told when an asynchronous read or write of stored data has finished. */
public interface ResultCallback {
    /**
     * Receives the outcome as a plain Object; the caller knows its type.
     */
    void onResult(Object result);
}
