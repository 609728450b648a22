package com.melvodor.libnakamap.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * A section heading (layout lobi_section_view_layout): its title is the android:text of the
 * layout, and android:src is the optional sub image at its end (lobi_section_view_sub_image).
 */
public class SectionView extends LinearLayout {

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_section_view_layout"), this);
        // src is index 0 and text is index 1, in the order of this array; the two reads below
        // depend on it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src, android.R.attr.text });
        ((TextView) findViewById(ResourceIds.getResourceId("id", "lobi_section_view_text"))).setText(a.getText(1));
        ((ImageView) findViewById(ResourceIds.getResourceId("id", "lobi_section_view_sub_image"))).setImageDrawable(a.getDrawable(0));
        // A missing text or src reads as null, which leaves that view empty. The array is recycled
        // only after both reads.
        a.recycle();
    }
}
