package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.UserValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in accounts, kept in PreferenceStore: every account used on this device (each with
 * its token), which one is current, and per-user settings.
 */
public final class SessionManager {
    private static final String SESSION = "SESSION";

    @SuppressWarnings("unchecked")
    public static synchronized List<UserValue> getUsers() {
        // Nothing stored yet gives a new empty list, which is not written back.
        List<UserValue> users = (List<UserValue>) PreferenceStore.load(SESSION, "USERS");
        return users != null ? users : new ArrayList<UserValue>();
    }

    public static synchronized UserValue getUser(String uid) {
        for (UserValue user : getUsers()) {
            // A null uid never matches, so getUser(null) returns null.
            if (user.getUid().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The current user, or null before the first sign-up. */
    public static UserValue getCurrentUser() {
        // With no stored uid this looks up null and so returns null.
        return getUser((String) PreferenceStore.getValue(SESSION, "CURRENT_USER_UID", null));
    }

    public static UserValue getUser() {
        return getCurrentUser();
    }

    /** Stores the user (replacing the account with that uid) and makes it the current one. */
    public static synchronized void setCurrentUser(UserValue user) {
        // Works on a copy, so the list held in PreferenceStore changes only through store.
        ArrayList<UserValue> users = new ArrayList<UserValue>(getUsers());
        // indexOf uses UserValue.equals to find the entry to replace.
        int index = users.indexOf(user);
        if (index >= 0) {
            users.set(index, user);
        } else {
            users.add(user);
        }
        // The list is stored before the uid, so the current uid always names a stored account.
        PreferenceStore.store(SESSION, "USERS", users);
        PreferenceStore.setValue(SESSION, "CURRENT_USER_UID", user.getUid());
    }

    /** The accounts of this device: a profile of one of them is "me" (ProfileActivity). */
    public static List<UserValue> getContacts() {
        return getUsers();
    }

    public static List<UserValue> getCachedUsers() {
        return getContacts();
    }

    public static void setCache(String category, String key, Long value) {
        // category and key are passed on unchanged; only Long values are written here.
        PreferenceStore.setValue(category, key, value);
    }

    public static Object getUserSetting(String key, String uid, Object defaultValue) {
        // The setting name is the category and the uid the entry, so each user keeps one value per
        // setting.
        return PreferenceStore.getValue(key, uid, defaultValue);
    }

    public static void setUserSetting(String key, String uid, Boolean value) {
        PreferenceStore.setValue(key, uid, value);
    }
}
