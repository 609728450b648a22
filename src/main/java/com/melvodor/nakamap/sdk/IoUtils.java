package com.melvodor.nakamap.sdk;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /** Closes c (null is fine), ignoring any error. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Only an IOException is caught; a RuntimeException from close still reaches the
                // caller.
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
