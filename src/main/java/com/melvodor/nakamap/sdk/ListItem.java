package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.PublicCategoryValue;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** One item of a public category: a sub-category or a group. */
public final class ListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** "category" or "group". */
    public final String type;
    /** A PublicCategoryValue for "category", a UserItem for "group". */
    public final Object value;

    /** {"type": "category", "category": {...}} or {"type": "group", "group": {...}} */
    public ListItem(JSONObject json) throws JSONException {
        type = json.getString("type");
        // Any type other than "category" is read as a group. A missing "group" object then throws
        // a JSONException.
        value = "category".equals(type) ? new PublicCategoryValue(json.getJSONObject("category"))
                : new UserItem(json.getJSONObject("group"));
    }
}
