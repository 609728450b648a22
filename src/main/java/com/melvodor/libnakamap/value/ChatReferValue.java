package com.melvodor.libnakamap.value;

/** Something a chat refers to (a link shown under the message); no member is read so far. */
public final class ChatReferValue {
}
