package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;

import java.util.List;

/** A user's profile with the first page of their public groups; cursor is "0" on the last page. */
public final class PublicGroupsResponse {
    /**
     * Plain holder; groups is the first page, and cursor fetches the next.
     */
    public final UserValue user;
    public final List<GroupDetailValue> groups;
    public final String cursor;

    public PublicGroupsResponse(UserValue user, List<GroupDetailValue> groups, String cursor) {
        this.user = user;
        this.groups = groups;
        this.cursor = cursor;
    }
}
