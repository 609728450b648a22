/*
 * Parses one user from the server's JSON into mutable private fields, with defaults that keep a
 * missing value apart from a real one: a null token, a NaN location, and -1 for group id and
 * contact status. Identity is the uid alone. Builder makes edited copies by cloning, and the
 * object crosses a Parcel by Java serialization of the whole value.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user as the server sends it. The token is present only in the signed-in user's own object.
 * Equal users have the same uid.
 */
public final class UserValue implements Parcelable, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String uid, token, name, description, icon, cover, extra;
    private float lat, lng;
    private long updatedAt, groupId;
    private int contactsCount, contactStatus;
    private boolean canNotifyNoticeGroup, registered;

    public UserValue(JSONObject json) {
        uid = json.optString("uid");
        // Null rather than an empty string when absent, so a null token marks another user's
        // object.
        token = json.optString("token", null);
        name = json.optString("name");
        description = json.optString("description");
        icon = json.optString("icon");
        cover = json.optString("cover");
        extra = json.optString("extra");
        // 位置情報がなければ NaN (オフライン)
        lat = (float) json.optDouble("lat", Float.NaN);
        lng = (float) json.optDouble("lng", Float.NaN);
        // Seconds become milliseconds: 1500000000 gives 1500000000000, and a missing value gives
        // 0.
        updatedAt = json.optLong("updated_at") * 1000L;
        // -1 when absent, so a real group id of 0 stays distinct from none; contact_status below
        // uses -1 the same way.
        groupId = json.optLong("group_id", -1L);
        contactsCount = json.optInt("contacts_count");
        contactStatus = json.optInt("contact_status", -1);
        canNotifyNoticeGroup = json.optBoolean("can_notify_notice_group");
        registered = json.optBoolean("is_registered");
    }

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public String getCover() { return cover; }
    public String getExtra() { return extra; }
    public float getLat() { return lat; }
    public float getLng() { return lng; }
    public long getUpdatedAt() { return updatedAt; }
    public long getGroupId() { return groupId; }
    public int getContactsCount() { return contactsCount; }
    public int getContactStatus() { return contactStatus; }
    public boolean canNotifyNoticeGroup() { return canNotifyNoticeGroup; }
    public boolean isRegistered() { return registered; }

    @Override
    public boolean equals(Object o) {
        // uid is never null after the JSON constructor because optString returns an empty string
        // for a missing key. hashCode below hashes the same uid, so equal users always get equal
        // hash codes.
        return o instanceof UserValue && uid.equals(((UserValue) o).uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    /** Copies a user with a new name, description and icon. */
    public static final class Builder {
        private final UserValue base;
        public String name, description, icon;

        public Builder(UserValue base) {
            this.base = base;
            name = base.name;
            description = base.description;
            icon = base.icon;
        }

        public UserValue build() {
            try {
                // Object.clone copies every field, token and location included, and only name,
                // description and icon are replaced. Since equality is by uid, the copy equals its
                // base.
                UserValue user = (UserValue) base.clone();
                user.name = name;
                user.description = description;
                user.icon = icon;
                return user;
            } catch (CloneNotSupportedException e) {
                // Unreachable because the class implements Cloneable.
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
        // Every field is a primitive or a String, so the whole value serializes; CREATOR reads it
        // back as a new instance.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<UserValue> CREATOR = new Parcelable.Creator<UserValue>() {
        @Override
        public UserValue createFromParcel(Parcel in) {
            return (UserValue) in.readSerializable();
        }

        @Override
        public UserValue[] newArray(int size) {
            return new UserValue[size];
        }
    };
}
