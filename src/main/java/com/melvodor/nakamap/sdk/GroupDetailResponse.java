package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's cached list of groups of one visibility ("public" or "private"), as PreferenceStore
 * keeps it. GroupList is the same thing under a second name.
 */
public class GroupDetailResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String visibility;
    public List<GroupDetailValue> groups = new ArrayList<GroupDetailValue>();

    GroupDetailResponse(String visibility) {
        this.visibility = visibility;
    }

    /** Builds a copy of a list with other groups. */
    public static final class GroupListResult {
        private final String visibility;
        public List<GroupDetailValue> groups;

        /**
         * groups is the same List object as the source's, not a copy. Changes to it reach the
         * source until a new list is assigned.
         */
        public GroupListResult(GroupDetailResponse response) {
            visibility = response.visibility;
            groups = response.groups;
        }

        public GroupDetailResponse build() {
            // build always returns a GroupList, whatever class the source was.
            GroupDetailResponse response = new GroupList(visibility);
            response.groups = groups;
            return response;
        }
    }
}
