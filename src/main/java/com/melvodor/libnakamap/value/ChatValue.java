/*
 * Holds one chat message parsed from the server's JSON, with its author, image size, attachments,
 * link refers and a first page of replies. The JSON constructor converts each field, turning
 * seconds into milliseconds, and passes the results to the full constructor, which only stores
 * them. Replies are themselves ChatValues built by the same list method, so a reply can carry its
 * own replies. Every field is final and set once.
 */
package com.melvodor.libnakamap.value;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /** A chat as the server sends it; created_date is in seconds there. */
    public ChatValue(JSONObject json) {
        // Times are multiplied by 1000: a created_date of 1500000000 seconds becomes 1500000000000
        // milliseconds, and a missing one becomes 0. reply_to alone defaults to null rather than
        // an empty string, so a chat that replies to nothing has a null replyTo. A missing user
        // object also gives a null user.
        this(json.optString("id"), json.optString("type"), json.optString("content_type"), json.optLong("created_date") * 1000L,
                json.optString("message"), json.optString("image"),
                json.optJSONObject("user") != null ? new UserValue(json.optJSONObject("user")) : null, json.optString("image_type"),
                json.optInt("image_width"), json.optInt("image_height"), json.optString("reply_to", null),
                json.optLong("updated_date") * 1000L, assets(json.optJSONArray("assets")), refers(json.optJSONArray("refers")),
                replies(json.optJSONObject("replies")));
    }

    /** The chats of a JSON array; null gives an empty list. */
    public static List<ChatValue> list(JSONArray array) {
        List<ChatValue> list = new ArrayList<ChatValue>();
        // The null check sits in the loop condition, so a missing array ends the loop before the
        // first pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new ChatValue(array.optJSONObject(i)));
        }
        return list;
    }

    private static List<AssetValue> assets(JSONArray array) {
        List<AssetValue> list = new ArrayList<AssetValue>();
        // Only the number of assets is kept: one empty AssetValue is added per element, whatever
        // that element holds.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new AssetValue());
        }
        return list;
    }

    /** null when there are none: a chat with refers shows no delete button (ChatListViews.bindRefers). */
    private static List<ChatReferValue> refers(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<ChatReferValue> list = new ArrayList<ChatReferValue>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ChatReferValue(array.optJSONObject(i)));
        }
        return list;
    }

    private static Replies replies(JSONObject json) {
        // A missing replies object gives a count of 0 and an empty list rather than null, so
        // getReplies is never null for a parsed chat. Otherwise count is the server's total, which
        // can be larger than the size of the list.
        return json == null ? new Replies(0, new ArrayList<ChatValue>()) : new Replies(json.optInt("count"), list(json.optJSONArray("chats")));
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
