package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

/** Text as the SDK shows it: web addresses become links (for CustomTextView). null is "". */
public final class TextFormatter {
    public static Spannable format(Context context, String text) {
        Spannable spannable = new SpannableString(text != null ? text : "");
        // Only web addresses become links; e-mail addresses and phone numbers stay plain text.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
