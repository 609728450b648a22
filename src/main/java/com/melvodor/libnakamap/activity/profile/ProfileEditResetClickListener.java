/*
 * On click, logs the same edit-profile analytics event as the edit button and toggles edit mode on
 * the fragment it holds directly, with no fragment lookup.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;

final class ProfileEditResetClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    
    ProfileEditResetClickListener(final ProfileActivity.ProfileFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-EDIT_PROFILE");
        this.fragment.toggleEditMode();
    }
}
