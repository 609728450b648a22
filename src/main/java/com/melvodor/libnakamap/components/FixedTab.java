/*
 * Builds one tab per entry of a string array, taking the icon drawable for each tab from a typed
 * array at the same index. Each tab has weight 1, so all tabs share the width equally. Tapping a
 * tab first updates the look through setPosition and then tells the listener. Calling setPosition
 * directly only changes the look and notifies nobody.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * A row of tabs from the arrays named by the attributes lobi_titles and lobi_icons, one
 * lobi_fixed_tab_element each; the selected one shows its position bar.
 */
public class FixedTab extends LinearLayout {

    public interface OnPositionChangeListener {
        void onPositionChange(int position);
    }

    private OnPositionChangeListener listener;

    public FixedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // obtainStyledAttributes needs the attributes in ascending id order: titles, then icons.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { ResourceIds.get("attr", "lobi_titles"), ResourceIds.get("attr", "lobi_icons") });
        // If lobi_titles is missing, getResourceId returns 0 and getStringArray then throws, so
        // that attribute is required. The number of titles decides the number of tabs.
        String[] titles = getResources().getStringArray(a.getResourceId(0, 0));
        TypedArray icons = getResources().obtainTypedArray(a.getResourceId(1, 0));
        a.recycle();
        for (int i = 0; i < titles.length; i++) {
            View element = LayoutInflater.from(context).inflate(ResourceIds.get("layout", "lobi_fixed_tab_element"), this, false);
            ((TextView) element.findViewById(ResourceIds.get("id", "lobi_fixed_tab_element_title"))).setText(titles[i]);
            ((ImageView) element.findViewById(ResourceIds.get("id", "lobi_fixed_tab_element_icon"))).setImageResource(icons.getResourceId(i, 0));
            // Each listener needs its own copy of the loop index.
            final int position = i;
            element.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new state.
                    setPosition(position);
                    if (listener != null) {
                        listener.onPositionChange(position);
                    }
                }
            });
            addView(element, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The icons array is recycled only after the loop, because the loop reads from it.
        icons.recycle();
    }

    /**
     * Tab i is selected only when i equals position. For example, with 3 tabs, setPosition(1)
     * selects tab 1 and shows its bar, while tabs 0 and 2 get an INVISIBLE bar that still keeps
     * its space. An out-of-range value such as -1 deselects every tab. Every child must contain
     * the position view.
     */
    public void setPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View element = getChildAt(i);
            element.setSelected(i == position);
            element.findViewById(ResourceIds.get("id", "lobi_fixed_tab_element_position")).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }
}
