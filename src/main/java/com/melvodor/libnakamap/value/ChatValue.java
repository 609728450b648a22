package com.melvodor.libnakamap.value;

import java.util.List;

/**
 * One chat of a group. getType() is "normal", "shout", "user.deleted" or a system message type;
 * getCreatedDate() is in milliseconds, like the other times of the value classes.
 */
public final class ChatValue {

    private final String id, type, contentType, message, image, imageType, replyTo;
    private final long createdDate, updatedDate;
    private final UserValue user;
    private final int imageWidth, imageHeight;
    private final List<AssetValue> assets;
    private final List<ChatReferValue> refers;
    private final Replies replies;

    public ChatValue(String id, String type, String contentType, long createdDate, String message, String image,
            UserValue user, String imageType, int imageWidth, int imageHeight, String replyTo, long updatedDate,
            List<AssetValue> assets, List<ChatReferValue> refers, Replies replies) {
        this.id = id;
        this.type = type;
        this.contentType = contentType;
        this.createdDate = createdDate;
        this.message = message;
        this.image = image;
        this.user = user;
        this.imageType = imageType;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.replyTo = replyTo;
        this.updatedDate = updatedDate;
        this.assets = assets;
        this.refers = refers;
        this.replies = replies;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getContentType() { return contentType; }
    public UserValue getUser() { return user; }
    public String getMessage() { return message; }
    public String getImage() { return image; }
    public List<AssetValue> getAssets() { return assets; }
    public long getCreatedDate() { return createdDate; }
    public List<ChatReferValue> getRefers() { return refers; }
    public Replies getReplies() { return replies; }

    /** The first replies to a chat and how many there are in all. */
    public static final class Replies {
        private final int count;
        private final List<ChatValue> chats;

        public Replies(int count, List<ChatValue> chats) {
            this.count = count;
            this.chats = chats;
        }

        public List<ChatValue> getChats() { return chats; }
        public int getCount() { return count; }
    }
}
