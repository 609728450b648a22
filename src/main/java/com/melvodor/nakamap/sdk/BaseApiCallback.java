/*
 * Subclasses get the parent's behaviour unchanged; the constructor only passes the context up.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

/** NakamapApi.BaseApiCallback under a second name. */
public abstract class BaseApiCallback<T> extends NakamapApi.BaseApiCallback<T> {
    public BaseApiCallback(Context context) {
        super(context);
    }
}
