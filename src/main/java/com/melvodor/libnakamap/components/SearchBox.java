/*
 * Inflates the search field layout into itself and exposes its UIEditText, through which screens
 * set a text listener and read the query.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melvodor.nakamap.sdk.ResourceIds;

/** A search field (layout lobi_search_box); the screens listen to its edit text. */
public class SearchBox extends FrameLayout {
    /**
     * Found once at construction; getEditText returns this same instance each time.
     */
    private final UIEditText editText;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_search_box"), this);
        editText = (UIEditText) findViewById(ResourceIds.getResourceId("id", "lobi_search_box_text_edit"));
    }

    public UIEditText getEditText() {
        return editText;
    }
}
