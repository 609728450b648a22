/*
 * Both methods return the same thing: GroupConverter's result, which is null for a null group.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;

/** GroupConverter under another name. */
public final class GroupDetailConverter {
    public static GroupDetailValue convert(GroupValue group) {
        return GroupConverter.toGroupDetail(group);
    }

    public static GroupDetailValue toGroupDetail(GroupValue group) {
        return GroupConverter.toGroupDetail(group);
    }
}
