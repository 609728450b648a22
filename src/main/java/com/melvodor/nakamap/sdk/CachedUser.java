/*
 * CachedUser holds seven profile fields of a user and can turn them back into a UserValue by
 * rebuilding the JSON object that the UserValue constructor reads. Equality and hashing both rest
 * on uid alone.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.UserValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A snapshot of a user's profile, kept to open that profile again and stored as a contact. It
 * equals a UserValue with the same uid.
 */
public final class CachedUser {
    public final String uid;
    public final String name;
    public final String description;
    private final String icon;
    private final int contactsCount;
    private final int contactStatus;
    private final String extra;

    public CachedUser(String uid, String name, String description, String icon, int contactsCount, int contactStatus,
            String extra) {
        this.uid = uid;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.contactsCount = contactsCount;
        this.contactStatus = contactStatus;
        this.extra = extra;
    }

    /**
     * SDK code in this package rebuilds a UserValue from the stored snapshot here.
     */
    UserValue toUserValue() {
        try {
            return new UserValue(new JSONObject().put("uid", uid).put("name", name).put("description", description)
                    .put("icon", icon).put("contacts_count", contactsCount).put("contact_status", contactStatus)
                    .put("extra", extra));
        } catch (JSONException e) {
            // Every key is a literal and every value is a String or an int, so the checked
            // JSONException is wrapped as unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // It also matches a UserValue, so contains on a list of UserValue finds it by uid. uid
        // must not be null, or this throws.
        return (o instanceof UserValue && uid.equals(((UserValue) o).getUid()))
                || (o instanceof CachedUser && uid.equals(((CachedUser) o).uid));
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals: users with the same uid hash alike.
        return uid.hashCode();
    }
}
