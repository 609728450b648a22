package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row (layout lobi_list_row): the views written inside it in a layout are its components,
 * left to right, and are moved into its area (lobi_list_row_area) with the params they are written
 * with there.
 */
public class ListRow extends FrameLayout {
    /**
     * This is null until the constructor's inflate has returned; generateLayoutParams relies on
     * that.
     */
    private final ViewGroup area;
    /** The area's params of the components, as they are written in the layout (weight, gravity). */
    private final List<LinearLayout.LayoutParams> componentParams = new ArrayList<LinearLayout.LayoutParams>();

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_list_row"), this);
        area = (ViewGroup) findViewById(ResourceIds.getResourceId("id", "lobi_list_row_area"));
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // While the constructor inflates lobi_list_row, area is still null, so the row's own
        // content adds no entry. Every later child adds one in order, so entry i belongs to the
        // i-th component.
        if (area != null) {
            componentParams.add(new LinearLayout.LayoutParams(getContext(), attrs));
        }
        return super.generateLayoutParams(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the inflated lobi_list_row, and every later child is a component. Taking
        // child 1 each time keeps their order, while i counts them to pick their params.
        for (int i = 0; getChildCount() > 1; i++) {
            View component = getChildAt(1);
            removeViewAt(1);
            area.addView(component, componentParams.get(i));
        }
    }

    /**
     * index counts components from 0, left to right. An index out of range gives null.
     */
    public View getComponent(int index) {
        return area.getChildAt(index);
    }

    public View getColumnView(int index) {
        return getComponent(index);
    }

    /** One line of text (lobi_line_0). */
    public static class OneLine extends FrameLayout {
        private final TextView line;

        public OneLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_list_row_content_one_line"), this);
            line = (TextView) findViewById(ResourceIds.getResourceId("id", "lobi_line_0"));
        }

        public void setText(String text) {
            line.setText(text);
        }

        public void setLabelText(String text) {
            setText(text);
        }
    }

    /** Two lines of text (lobi_line_0, lobi_line_1). */
    public static class TwoLine extends LinearLayout {
        private final TextView[] lines;

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            LayoutInflater.from(context).inflate(ResourceIds.getResourceId("layout", "lobi_list_row_content_two_line"), this);
            lines = new TextView[] { (TextView) findViewById(ResourceIds.getResourceId("id", "lobi_line_0")),
                    (TextView) findViewById(ResourceIds.getResourceId("id", "lobi_line_1")) };
        }

        /**
         * line must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
         */
        public void setText(int line, String text) {
            lines[line].setText(text);
        }
    }
}
