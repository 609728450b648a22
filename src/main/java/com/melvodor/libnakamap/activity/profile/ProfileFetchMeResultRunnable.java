/*
 * Applies a fetched profile on the UI thread. It first sets the visibility of the add-friend
 * container in the activity. It then binds the returned user to the profile fragment, if one is in
 * the lobi_fragment container.
 */
package com.melvodor.libnakamap.activity.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.List;

final class ProfileFetchMeResultRunnable implements Runnable {
    final ProfileFetchMeCallback callback;
    final ApiResponse.ProfileResult result;
    
    ProfileFetchMeResultRunnable(final ProfileFetchMeCallback callback, final ApiResponse.ProfileResult result) {
        this.callback = callback;
        this.result = result;
    }
    
    @Override
    public final void run() {
        final FrameLayout frameLayout = (FrameLayout)this.callback.activity.findViewById(ResourceIds.getResourceId("id", "lobi_profile_profile_activity_add_friend_container"));
        final List<UserValue> cachedUsers = SessionManager.getCachedUsers();
        int visibility;
        // A non-empty uid always makes the container visible. Otherwise the visibility changes
        // only when the user is not among the session's cached users; a cached user leaves it as
        // it was.
        if (!TextUtils.isEmpty(this.callback.uid)) {
            visibility = View.VISIBLE;
            frameLayout.setVisibility(visibility);
        }
        else if (!cachedUsers.contains(this.result.user)) {
            int visibility2;
            // For a user not in the cache, a group id of -1 shows the container and any other
            // value hides it. For example, a group id of 42 sets it to GONE.
            if (this.result.user.getGroupId() == -1L) {
                visibility2 = View.VISIBLE;
            }
            else {
                visibility2 = View.GONE;
            }
            frameLayout.setVisibility(visibility2);
        }
        final ProfileActivity.ProfileFragment profileFragment = (ProfileActivity.ProfileFragment)this.callback.activity.getSupportFragmentManager().findFragmentById(ResourceIds.getResourceId("id", "lobi_fragment"));
        // If no fragment is found, binding is skipped instead of failing.
        if (profileFragment != null) {
            profileFragment.bindProfile(this.result.user);
        }
    }
}
