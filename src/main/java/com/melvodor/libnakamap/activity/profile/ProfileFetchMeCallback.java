/*
 * Handles the reply to a profile fetch. It saves the returned user as the current user in
 * PreferenceStore, then posts ProfileFetchMeResultRunnable to the UI thread to set the add-friend
 * container and bind the profile.
 */
package com.melvodor.libnakamap.activity.profile;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;

final class ProfileFetchMeCallback extends NakamapApi.BaseApiCallback {
    final ProfileActivity activity;
    /**
     * The uid the fetch was made for; whether it is empty decides how the result runnable sets the
     * container's visibility.
     */
    final String uid;
    
    ProfileFetchMeCallback(final ProfileActivity activity, final Context context, final String uid) {
        super(context);
        this.activity = activity;
        this.uid = uid;
    }
    
    @Override
    public final void onResponse(final Object o) {
        final ApiResponse.ProfileResult profileResult = (ApiResponse.ProfileResult)o;
        PreferenceStore.saveCurrentUser(profileResult.user);
        this.runOnUiThread(new ProfileFetchMeResultRunnable(this, profileResult));
    }
}
