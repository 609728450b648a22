package com.melvodor.libnakamap.value;

import org.json.JSONObject;

/** Something a chat refers to (a link shown under the message), with its title. */
public final class ChatReferValue {
    private final String title;

    public ChatReferValue(JSONObject json) {
        // A missing title gives an empty string, never null.
        title = json.optString("title");
    }

    public String getTitle() { return title; }
}
