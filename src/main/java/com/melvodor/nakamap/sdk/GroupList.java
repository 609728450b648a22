package com.melvodor.nakamap.sdk;

/** GroupDetailResponse under a second name. */
public final class GroupList extends GroupDetailResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Adds nothing to GroupDetailResponse except its own serialVersionUID.
     */
    GroupList(String visibility) {
        super(visibility);
    }
}
