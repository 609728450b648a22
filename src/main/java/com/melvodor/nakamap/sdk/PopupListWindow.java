/*
 * A popup built around a layout that is given later. setContentLayout inflates the layout, makes
 * it the content and finds the ListView inside it. The list methods then pass straight through to
 * that ListView.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down whose content layout holds a ListView; the list methods go to that ListView.
 * Touching outside closes it.
 */
public class PopupListWindow extends PopupWindow {
    private final Activity activity;
    private ListView listView;

    public PopupListWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background: together with focusability, it lets touches outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Must be called before getListView and the list methods, because until then listView is null.
     */
    public void setContentLayout(int layoutId) {
        // Inflated without a parent, so the root's own layout parameters are not applied, and the
        // window's size comes from the WRAP_CONTENT set above.
        View content = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(content);
        listView = findListView(content);
    }

    /**
     * Searches depth-first with children in order: the view itself is tested first, the first
     * ListView met is returned, and the result is null when there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public ListView getListView() {
        return listView;
    }

    public void addHeaderView(View header) {
        listView.addHeaderView(header);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
