package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.io.Serializable;

import org.json.JSONObject;

/** A group as an item of a public category; getUid() is the group's uid. */
public final class UserItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final GroupDetailValue group;

    UserItem(JSONObject json) {
        // Package-private: items are built from a category's JSON within this package.
        group = new GroupDetailValue(json);
    }

    public String getUid() {
        // The item has no uid of its own; it is the group's.
        return group.getUid();
    }

    /** The group as the category lists it, for its row. */
    public GroupDetailValue getGroup() {
        return group;
    }
}
