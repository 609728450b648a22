package com.melvodor.nakamap.sdk;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps a name on one line: line breaks typed or pasted into it are dropped. */
public final class NameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        // Returning null keeps the typed text as it is, spans included. Otherwise CR and LF are
        // removed, so a pasted "a\r\nb" becomes "ab".
        return text.indexOf('\n') < 0 && text.indexOf('\r') < 0 ? null : text.replaceAll("[\r\n]", "");
    }
}
