/*
 * Links keep working but never open on their own: each URLSpan in the text is swapped for a
 * ClickableSpan that passes its URL to the listener. Setting the listener also installs
 * LinkMovementMethod, so taps reach the spans, and feeds the current text through setText again so
 * existing links get converted.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A TextView whose links (URLSpans in its text) go to a listener once one is set. */
public class CustomTextView extends TextView {

    public interface OnTextLinkClickedListener {
        void onTextLinkClicked(CustomTextView view, String url);
    }

    private OnTextLinkClickedListener onTextLinkClickedListener;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickedListener(OnTextLinkClickedListener listener) {
        onTextLinkClickedListener = listener;
        setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the current text again runs the override now that a listener exists, which
        // converts any links already shown.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // コンストラクタから呼ばれる時はまだリスナーがない
        if (onTextLinkClickedListener != null && text instanceof Spanned) {
            // Making a copy keeps all other spans. Only the URLSpans are replaced in it.
            SpannableString linked = new SpannableString(text);
            for (URLSpan span : linked.getSpans(0, linked.length(), URLSpan.class)) {
                final String url = span.getURL();
                // Each new span captures its own URL, so two links in one text report different
                // URLs.
                linked.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onTextLinkClickedListener.onTextLinkClicked(CustomTextView.this, url);
                    }
                }, linked.getSpanStart(span), linked.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The URLSpan is removed so that a tap reaches only the listener. If both spans
                // stayed, the URLSpan would open the link as well.
                linked.removeSpan(span);
            }
            text = linked;
        }
        // Plain strings, and any text set before a listener exists, pass through unchanged.
        super.setText(text, type);
    }
}
