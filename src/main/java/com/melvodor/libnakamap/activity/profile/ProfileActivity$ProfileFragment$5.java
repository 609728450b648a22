package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;

/**
 * A second edit-profile toggle with the same event name and the same effect.
 */
final class ProfileActivity$ProfileFragment$5 implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    
    ProfileActivity$ProfileFragment$5(final ProfileActivity.ProfileFragment val$fragment) {
        this.val$fragment = val$fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-EDIT_PROFILE");
        this.val$fragment.toggleEditMode();
    }
}
