package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;

/** GroupValue → GroupDetailValue (null stays null); GroupDetailConverter and GroupDetailMapper hand on to it. */
public final class GroupConverter {
    /**
     * A null group gives null rather than a GroupDetailValue.
     */
    public static GroupDetailValue toGroupDetail(GroupValue group) {
        return group == null ? null : new GroupDetailValue(group);
    }
}
