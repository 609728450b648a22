/*
 * Parses one category of public groups and its page of items from JSON. Each item is built by
 * ListItem from its own JSON object, and the cursor for the following page is kept as a string. It
 * crosses components through a Parcel by Java serialization of the whole object, items included.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvodor.nakamap.sdk.ListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category of public groups: its items are ListItems of type "category" (value: a
 * PublicCategoryValue) or "group" (value: a UserItem). getNextCursor() is "0" on the last page.
 */
public final class PublicCategoryValue implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private final String id, title, nextCursor;
    private final List<ListItem> items = new ArrayList<ListItem>();

    /**
     * Throws JSONException when an element of items is not a JSON object, because getJSONObject is
     * strict where the other fields use lenient opt reads. A missing items array gives an empty
     * list.
     */
    public PublicCategoryValue(JSONObject json) throws JSONException {
        id = json.optString("id");
        title = json.optString("title");
        // A missing next_cursor is taken as "0", the last-page value.
        nextCursor = json.optString("next_cursor", "0");
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new ListItem(array.getJSONObject(i)));
        }
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getNextCursor() { return nextCursor; }
    public List<ListItem> getItems() { return items; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back by CREATOR as a new instance.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<PublicCategoryValue> CREATOR = new Parcelable.Creator<PublicCategoryValue>() {
        @Override
        public PublicCategoryValue createFromParcel(Parcel in) {
            return (PublicCategoryValue) in.readSerializable();
        }

        @Override
        public PublicCategoryValue[] newArray(int size) {
            return new PublicCategoryValue[size];
        }
    };
}
