package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;

/** GroupConverter under another name. */
public final class GroupDetailMapper {
    /**
     * Returns exactly what GroupConverter.toGroupDetail returns, which is null for a null group.
     */
    public static GroupDetailValue toDetail(GroupValue group) {
        return GroupConverter.toGroupDetail(group);
    }
}
