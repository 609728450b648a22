package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Context;

/** A dialog of an SDK screen. */
public class SdkDialog extends Dialog {
    public SdkDialog(Context context) {
        // Uses the default dialog theme of the given context.
        super(context);
    }
}
