package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where saved pictures go. */
public final class StorageUtils {
    /** The app's pictures folder on external storage, made if missing. */
    public static File getPicturesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs();
        return dir;
    }
}
