/*
 * Lists groups whose public flag is false, showing the no-private-group text when none remain.
 */
package com.melvodor.nakamap.sdk;

/** The private groups' tab. */
public class GroupListFragment extends GroupListBaseFragment {
    @Override
    boolean isPublicList() {
        return false;
    }

    @Override
    int getEmptyTextId() {
        return ResourceIds.get("string", "lobi_you_havent_join_into_private_group");
    }
}
