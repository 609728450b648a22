package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.value.GroupDetailValue;

/** A group as a list shows it: the group and its name, formatted. */
public final class GroupListItem {
    public final GroupDetailValue group;
    public final CharSequence name;

    public GroupListItem(Context context, GroupDetailValue group) {
        this.group = group;
        // The name is formatted once here, not each time the row is drawn.
        name = TextFormatter.format(context, group.getName());
    }
}
