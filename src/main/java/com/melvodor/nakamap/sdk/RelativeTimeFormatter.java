package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.format.DateFormat;

/** Times (milliseconds) as the lists show them. */
public final class RelativeTimeFormatter {
    /** How long ago: seconds, minutes, hours or days (strings lobi__int__seconds ... days). */
    public static String format(long time) {
        // Clamped at 0, so a time in the future reads as 0 seconds.
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        String unit = "seconds";
        long count = seconds;
        // The largest unit reached wins, rounded down: 5400 s is 1 hour and 90061 s is 1 day.
        if (seconds >= 24 * 60 * 60) {
            unit = "days";
            count = seconds / (24 * 60 * 60);
        } else if (seconds >= 60 * 60) {
            unit = "hours";
            count = seconds / (60 * 60);
        } else if (seconds >= 60) {
            unit = "minutes";
            count = seconds / 60;
        }
        // The string resource name is built from the unit, so all four lobi__int__ strings must
        // exist and take one integer.
        return ApiRequests.getContext().getString(ResourceIds.getResourceId("string", "lobi__int__" + unit), count);
    }

    /** The date and time itself, e.g. "2014/05/01 12:34". */
    public static String format(Context context, long time) {
        // "kk" is the hour from 1 to 24, not 0 to 23.
        return DateFormat.format("yyyy/MM/dd kk:mm", time).toString();
    }
}
