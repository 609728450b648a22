/*
 * A ViewPager with only the layout-inflation constructor, so it is created from XML.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The group list's pager (layout lobi_group_list_activity). */
public class InterceptableViewPager extends ViewPager {
    public InterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
