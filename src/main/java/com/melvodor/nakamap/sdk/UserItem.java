package com.melvodor.nakamap.sdk;

import java.io.Serializable;

import org.json.JSONObject;

/** A group as an item of a public category; getUid() is the group's uid. */
public final class UserItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uid;

    UserItem(JSONObject json) {
        uid = json.optString("uid");
    }

    public String getUid() {
        return uid;
    }
}
