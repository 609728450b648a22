/*
 * Each category maps to its own SharedPreferences file. Plain values go through setValue and
 * getValue, and objects go through store and load as Java serialization in Base64 strings. The
 * cache methods use the category "GROUPS_<uid>" with keys starting "group/", "detail/" and
 * "list/". Contact lists live in the category "CONTACTS" under the owner's uid. Many public
 * methods are just other names that call one of these.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.UserValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's stored data, in SharedPreferences (one file per category, through the context given to
 * ApiRequests.setContext): plain values by category and key, and per user the cached groups, the
 * cached group lists ("public", "private") and the contacts. Objects are kept serialized.
 */
public final class PreferenceStore {

    private static SharedPreferences prefs(String category) {
        // Needs ApiRequests.setContext to have run first. For example, category "abc" reads the
        // file "nakamap_abc".
        return ApiRequests.getContext().getSharedPreferences("nakamap_" + category, Context.MODE_PRIVATE);
    }

    /** A stored String, Integer, Long, Float or Boolean, or defaultValue. */
    public static Object getValue(String category, String key, Object defaultValue) {
        // getAll returns whatever type was stored, so the caller must cast. defaultValue is used
        // only when the key is absent.
        Object value = prefs(category).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static Object get(String category, String key, Object defaultValue) {
        return getValue(category, key, defaultValue);
    }

    /** Stores a String, Integer, Long, Float or Boolean; null removes the key. */
    public static void setValue(String category, String key, Object value) {
        SharedPreferences.Editor editor = prefs(category).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, null included, deletes the key instead of failing.
            editor.remove(key);
        }
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static void put(String category, String key, Object value) {
        setValue(category, key, value);
    }

    static Object load(String category, String key) {
        String data = prefs(category).getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            // Reverses store: first Base64 without line breaks, then Java deserialization.
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // 読めないものは無いものとする
            e.printStackTrace();
            // An entry that cannot be read, or whose class cannot be resolved, counts as absent,
            // so callers fall back to their empty defaults.
            return null;
        }
    }

    static void store(String category, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            prefs(category).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (IOException e) {
            // A value whose object graph is not serializable fails here, because
            // NotSerializableException is an IOException, and it comes out as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    private static String groups(String uid) {
        // Uid "42" gives the category, and so the file, "nakamap_GROUPS_42", which keeps each
        // user's group cache separate.
        return "GROUPS_" + uid;
    }

    public static void saveGroup(GroupValue group, String uid) {
        store(groups(uid), "group/" + group.getUid(), group);
    }

    public static GroupValue getGroup(String gid, String uid) {
        return (GroupValue) load(groups(uid), "group/" + gid);
    }

    public static void saveGroupDetail(GroupDetailValue group, String uid) {
        store(groups(uid), "detail/" + group.getUid(), group);
    }

    public static void saveGroup(GroupDetailValue group, String uid) {
        saveGroupDetail(group, uid);
    }

    public static void save(GroupDetailValue group, String uid) {
        saveGroupDetail(group, uid);
    }

    public static GroupDetailValue getGroupDetail(String gid, String uid) {
        return (GroupDetailValue) load(groups(uid), "detail/" + gid);
    }

    /** Forgets the cached group (both its records). */
    public static void deleteGroup(String gid, String uid) {
        // Only this group's two records are removed. The cached lists keep the group until
        // removeUserGroup takes it out.
        prefs(groups(uid)).edit().remove("group/" + gid).remove("detail/" + gid).commit();
    }

    public static void removeGroup(String gid, String uid) {
        deleteGroup(gid, uid);
    }

    /** Takes the group out of the user's cached group lists. */
    public static void removeUserGroup(String gid, String uid) {
        for (String visibility : new String[] { "public", "private" }) {
            GroupList list = getGroupList(visibility, uid);
            // Matches by group uid, and every match is removed.
            for (Iterator<GroupDetailValue> it = list.groups.iterator(); it.hasNext();) {
                if (it.next().getUid().equals(gid)) {
                    it.remove();
                }
            }
            // Both lists are written back even when nothing matched, so an empty list gets stored
            // for a visibility that had none.
            saveGroupList(list, uid);
        }
    }

    /** The cached list of the user's "public" or "private" groups; empty when none is stored. */
    public static GroupList getGroupList(String visibility, String uid) {
        GroupList list = (GroupList) load(groups(uid), "list/" + visibility);
        // The fresh list is returned but not stored. It is saved only when it is passed to
        // saveGroupList.
        return list != null ? list : new GroupList(visibility);
    }

    public static GroupList loadGroupResponse(String visibility, String uid) {
        return getGroupList(visibility, uid);
    }

    public static void saveGroupList(GroupDetailResponse list, String uid) {
        store(groups(uid), "list/" + list.visibility, list);
    }

    public static void saveGroupResponse(GroupDetailResponse list, String uid) {
        saveGroupList(list, uid);
    }

    public static void save(GroupDetailResponse list, String uid) {
        saveGroupList(list, uid);
    }

    public static void deleteGroupList(String visibility, String uid) {
        prefs(groups(uid)).edit().remove("list/" + visibility).commit();
    }

    /** The user's cached view of the group; getPermission() is null when nothing is cached. */
    public static GroupValue getMemberPermission(String gid, String uid) {
        GroupValue group = getGroup(gid, uid);
        // The empty JSON gives a placeholder group, so callers never get null.
        return group != null ? group : new GroupValue(new JSONObject());
    }

    @SuppressWarnings("unchecked")
    static List<UserValue> getContacts(String uid) {
        List<UserValue> contacts = (List<UserValue>) load("CONTACTS", uid);
        // Returns a new empty list when none is stored.
        return contacts != null ? contacts : new ArrayList<UserValue>();
    }

    /** Adds the user to uid's contacts. */
    public static synchronized void save(CachedUser user, String uid) {
        // The contact methods are synchronized so that two updates don't lose each other's change
        // between load and store.
        List<UserValue> contacts = getContacts(uid);
        UserValue contact = user.toUserValue();
        // Remove, then add: an entry equal to the new one (per UserValue.equals) is replaced and
        // moves to the end, and a new contact is appended.
        contacts.remove(contact);
        contacts.add(contact);
        store("CONTACTS", uid, (Serializable) contacts);
    }

    /** Takes contactUid out of uid's contacts. */
    public static synchronized void remove(String uid, String contactUid) {
        List<UserValue> contacts = getContacts(uid);
        for (Iterator<UserValue> it = contacts.iterator(); it.hasNext();) {
            // Matches by uid, so every entry for contactUid is removed.
            if (it.next().getUid().equals(contactUid)) {
                it.remove();
            }
        }
        store("CONTACTS", uid, (Serializable) contacts);
    }

    public static void saveCurrentUser(UserValue user) {
        // Kept by SessionManager in its own "SESSION" category, not in the group or contact
        // records.
        SessionManager.setCurrentUser(user);
    }
}
