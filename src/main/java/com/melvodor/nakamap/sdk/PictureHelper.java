package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures from the camera or the gallery, made ready to upload: decoded, scaled down to a width
 * (-1: as it is) and written as a JPEG file. The height is not used: every caller passes -1.
 */
public final class PictureHelper {

    /** file is null when the picture could not be read. */
    public static final class Result {
        public final File file;

        Result(File file) {
            this.file = file;
        }
    }

    /** A new file for the camera to write its photo to. */
    public static File createOutputFile(Context context) {
        try {
            // getExternalCacheDir() is null when external storage is not available; the internal
            // cache is used then.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            return File.createTempFile("photo", ".jpg", dir);
        } catch (IOException e) {
            // Failing to create the file throws unchecked, so callers have no IOException to
            // handle.
            throw new IllegalStateException(e);
        }
    }

    /** The camera's photo, in output (a file path). */
    public static Result process(Activity activity, Intent data, Uri output, int width, int height) {
        try {
            return write(activity, new FileInputStream(output.getPath()), width);
        } catch (IOException e) {
            e.printStackTrace();
            return new Result(null);
        }
    }

    /** The picture chosen in the gallery (data's Uri). */
    public static Result process(Activity activity, Intent data, int width, int height) {
        try {
            return write(activity, activity.getContentResolver().openInputStream(data.getData()), width);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new Result(null);
        }
    }

    private static Result write(Context context, InputStream in, int width) throws IOException {
        Bitmap bitmap;
        try {
            // The stream is closed whatever happens. decodeStream returns null for data that is
            // not an image.
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return new Result(null);
        }
        // Only scales down, keeping the aspect ratio: 4000x3000 with width 1000 becomes 1000x750.
        // The multiplication happens before the division, so no precision is lost to truncation.
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90. The file sits in the internal cache, not the external one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return new Result(file);
    }
}
