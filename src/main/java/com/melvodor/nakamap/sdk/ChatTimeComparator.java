package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.ChatValue;

/**
 * Orders chats oldest first by their ids, which the server issues in the order the chats are
 * posted (numbers: a shorter id is older), so a chat is found by its id alone (removeChat).
 */
public final class ChatTimeComparator {
    /**
     * Ids are compared as decimal numbers of any length, without parsing, so none can overflow.
     * For example, "99" has fewer digits than "100" and comes first. Ids of the same length go in
     * string order, which is numeric order only when no id has leading zeros.
     */
    public static int compare(ChatValue a, ChatValue b) {
        int c = Integer.compare(a.getId().length(), b.getId().length());
        return c != 0 ? c : a.getId().compareTo(b.getId());
    }
}
