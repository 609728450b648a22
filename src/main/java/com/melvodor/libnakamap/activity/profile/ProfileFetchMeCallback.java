package com.melvodor.libnakamap.activity.profile;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.PreferenceStore;

/**
 * Profile fetch callback. It stores the returned user as the current user, then updates the views
 * on the UI thread.
 */
final class ProfileFetchMeCallback extends NakamapApi.BaseApiCallback {
    final /* synthetic */ ProfileActivity this$0;
    final /* synthetic */ String val$uid;
    
    ProfileFetchMeCallback(final ProfileActivity this$0, final Context context, final String val$uid) {
        super(context);
        this.this$0 = this$0;
        this.val$uid = val$uid;
    }
    
    @Override
    public final void onResponse(final Object o) {
        final ApiResponse.ProfileResult profileResult = (ApiResponse.ProfileResult)o;
        PreferenceStore.saveCurrentUser(profileResult.user);
        // View updates must happen on the UI thread, so this hops there after the store call.
        this.runOnUiThread(new ProfileFetchMeResultRunnable(this, profileResult));
    }
}
