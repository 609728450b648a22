/*
 * Turns every change of this field's text into one call on a single listener, which receives the
 * field and its current text. The TextWatcher is installed in the constructor and reads the
 * listener field at each change, so a listener set later still gets every change that follows.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that tells one listener of every change of its text. */
public class UIEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(UIEditText sender, CharSequence text);
    }

    /**
     * One listener at most; setting another replaces it, and setting null stops the calls.
     */
    private OnTextChangedListener onTextChangedListener;

    public UIEditText(Context context) {
        this(context, null);
    }

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made before a listener is set are not reported, including text applied
                // from XML during the super constructor.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(UIEditText.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        onTextChangedListener = listener;
    }
}
