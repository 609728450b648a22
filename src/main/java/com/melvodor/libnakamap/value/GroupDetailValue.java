/*
 * Holds the summary of a group taken from a GroupValue, copying its scalar fields and permission
 * but not its members, chats, wallpaper or join type. The JSON constructor parses a whole
 * GroupValue first and then copies from it. It travels between components through a Parcel by
 * plain Java serialization, and Builder makes edited copies by cloning. Identity is the uid alone.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A group as the group lists show it. getType() and getMembership() are the signed-in user's
 * membership ("mine", "invited", ...). Equal groups have the same uid.
 */
public final class GroupDetailValue implements Parcelable, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String uid, name, description, icon, type, streamHost;
    private GroupPermissionValue permission;
    private boolean isPublic, isOfficial;
    private int membersCount;
    private long updatedAt;

    public GroupDetailValue(JSONObject json) {
        // Builds the full GroupValue, member list and chats included, only to copy part of it.
        this(new GroupValue(json));
    }

    public GroupDetailValue(GroupValue group) {
        uid = group.uid;
        name = group.name;
        description = group.description;
        icon = group.icon;
        type = group.type;
        streamHost = group.streamHost;
        // The same GroupPermissionValue object is shared with the source GroupValue, not copied.
        permission = group.permission;
        isPublic = group.isPublic;
        isOfficial = group.isOfficial;
        membersCount = group.membersCount;
        updatedAt = group.updatedAt;
    }

    public String getUid() { return uid; }
    public String getGid() { return uid; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getIconUrl() { return icon; }
    public int getMembersCount() { return membersCount; }
    public int getMemberCount() { return membersCount; }
    public long getUpdatedAt() { return updatedAt; }
    public String getType() { return type; }
    public String getMembership() { return type; }
    public GroupPermissionValue getPermission() { return permission; }
    public String getStreamHost() { return streamHost; }
    public boolean isPublic() { return isPublic; }
    public boolean isOfficial() { return isOfficial; }

    @Override
    public boolean equals(Object o) {
        // uid comes from optString, which yields an empty string rather than null when the key is
        // absent, so groups parsed from JSON never throw here; two groups with no uid are equal.
        // hashCode uses the same uid, so the two stay consistent.
        return o instanceof GroupDetailValue && uid.equals(((GroupDetailValue) o).uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    /** Copies a group with a new name, description and icon. */
    public static final class Builder {
        private final GroupDetailValue base;
        public String name, description, icon;

        public Builder(GroupDetailValue base) {
            this.base = base;
            name = base.name;
            description = base.description;
            icon = base.icon;
        }

        public GroupDetailValue build() {
            try {
                // Object.clone copies fields shallowly, so the copy shares the permission object
                // with base and only the three reassigned fields differ. The fields are non-final
                // so they can be set after the clone.
                GroupDetailValue group = (GroupDetailValue) base.clone();
                group.name = name;
                group.description = description;
                group.icon = icon;
                return group;
            } catch (CloneNotSupportedException e) {
                // Cannot happen because the class implements Cloneable; the error marks this path
                // as unreachable.
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one serialized value, which works because every field,
        // permission included, is serializable; createFromParcel reads it back as a new instance.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<GroupDetailValue> CREATOR = new Parcelable.Creator<GroupDetailValue>() {
        @Override
        public GroupDetailValue createFromParcel(Parcel in) {
            return (GroupDetailValue) in.readSerializable();
        }

        @Override
        public GroupDetailValue[] newArray(int size) {
            return new GroupDetailValue[size];
        }
    };
}
