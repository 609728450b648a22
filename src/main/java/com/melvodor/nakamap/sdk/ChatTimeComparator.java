package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.ChatValue;

/** Orders chats oldest first; chats of the same second by id (the server's ids grow). */
public final class ChatTimeComparator {
    public static int compare(ChatValue a, ChatValue b) {
        int c = Long.compare(a.getCreatedDate(), b.getCreatedDate());
        if (c == 0) {
            c = Integer.compare(a.getId().length(), b.getId().length());
        }
        return c != 0 ? c : a.getId().compareTo(b.getId());
    }
}
