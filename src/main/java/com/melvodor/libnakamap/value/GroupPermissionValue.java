/*
 * Reads a group's permission flags from JSON. optBoolean gives false for any missing key, so an
 * absent permission reads as not allowed.
 */
package com.melvodor.libnakamap.value;

import java.io.Serializable;

import org.json.JSONObject;

/** What the signed-in user may do in a group. */
public final class GroupPermissionValue implements Serializable {
    private static final long serialVersionUID = 1L;

    public final boolean addMembers, invite, changeIcon, changeWallpaper, changeName, changeDescription, remove, part, canKick;

    public GroupPermissionValue(JSONObject json) {
        addMembers = json.optBoolean("add_members");
        invite = json.optBoolean("invite");
        changeIcon = json.optBoolean("change_icon");
        changeWallpaper = json.optBoolean("change_wallpaper");
        changeName = json.optBoolean("change_name");
        changeDescription = json.optBoolean("change_description");
        remove = json.optBoolean("remove");
        part = json.optBoolean("part");
        // Read from the key "kick", while the other field names follow their keys.
        canKick = json.optBoolean("kick");
    }
}
