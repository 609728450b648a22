package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The SDK's check box (a settings row's right column). */
public class CustomCheckbox extends CheckBox {
    /**
     * Only the constructor used for inflation from layout XML is provided.
     */
    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
