/*
 * Parses one group from the server's JSON into package-private fields, so GroupDetailValue in the
 * same package can copy them directly. Missing strings become empty, except members_next_cursor,
 * which becomes "0"; times become milliseconds. The members array is parsed into UserValues and
 * any chats into ChatValues. Builder makes edited copies by cloning.
 */
package com.melvodor.libnakamap.value;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group with the signed-in user's view of it (join type, permission) and a page of its members.
 * The fields are read by GroupDetailValue(GroupValue) as well.
 */
public final class GroupValue implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    String uid, name, description, icon, wallpaper, joinType, type, membersNext, streamHost;
    GroupPermissionValue permission;
    boolean isPublic, isNotice, isOfficial;
    int membersCount;
    long updatedAt;
    /**
     * Final, so a clone made by Builder holds the same list object as its base; adding to one
     * copy's members also adds to the other's.
     */
    final List<UserValue> members = new ArrayList<UserValue>();
    /** The newest chats of a full group (GET /1/group/{uid}); not kept in the cache. */
    transient List<ChatValue> chats;

    public GroupValue(JSONObject json) {
        uid = json.optString("uid");
        name = json.optString("name");
        description = json.optString("description");
        icon = json.optString("icon");
        // 壁紙がなければ ""
        wallpaper = json.optString("wallpaper", "");
        joinType = json.optString("join_type");
        type = json.optString("type");
        // A missing cursor becomes "0" rather than an empty string.
        membersNext = json.optString("members_next_cursor", "0");
        streamHost = json.optString("stream_host");
        JSONObject p = json.optJSONObject("permission");
        // Null when the group carries no permission object, so readers of getPermission must check
        // for null.
        permission = p == null ? null : new GroupPermissionValue(p);
        isPublic = json.optBoolean("is_public");
        isNotice = json.optBoolean("is_notice");
        isOfficial = json.optBoolean("is_official");
        membersCount = json.optInt("members_count");
        // updated_at arrives in seconds: 1500000000 becomes 1500000000000 milliseconds.
        updatedAt = json.optLong("updated_at") * 1000L;
        JSONArray array = json.optJSONArray("members");
        for (int i = 0; array != null && i < array.length(); i++) {
            members.add(new UserValue(array.optJSONObject(i)));
        }
        // Always a list here, empty when the array is missing; being transient, it comes back null
        // after deserialization.
        chats = ChatValue.list(json.optJSONArray("chats"));
    }

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getWallpaper() { return wallpaper; }
    public String getJoinType() { return joinType; }
    public GroupPermissionValue getPermission() { return permission; }
    public boolean isPublic() { return isPublic; }
    public boolean isNoticeGroup() { return isNotice; }
    public int getMembersCount() { return membersCount; }
    public List<UserValue> getMembers() { return members; }
    public String getMembersNext() { return membersNext; }
    public String getStreamHost() { return streamHost; }
    public List<ChatValue> getChats() { return chats; }

    /** Copies a group with a new name, description, icon and wallpaper. */
    public static final class Builder {
        private final GroupValue base;
        public String name, description, icon, wallpaper;

        public Builder(GroupValue base) {
            this.base = base;
            name = base.name;
            description = base.description;
            icon = base.icon;
            wallpaper = base.wallpaper;
        }

        public GroupValue build() {
            try {
                // Shallow clone: the copy shares members, permission and chats with base, and only
                // the four reassigned fields are its own.
                GroupValue group = (GroupValue) base.clone();
                group.name = name;
                group.description = description;
                group.icon = icon;
                group.wallpaper = wallpaper;
                return group;
            } catch (CloneNotSupportedException e) {
                // Cannot happen because the class implements Cloneable.
                throw new AssertionError(e);
            }
        }
    }
}
