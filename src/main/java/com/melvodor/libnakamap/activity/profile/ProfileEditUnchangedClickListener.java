/*
 * Logs the edit-profile analytics event and toggles edit mode on the fragment held at
 * construction. It does this directly, with no lookup, exactly as the reset listener does.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;

final class ProfileEditUnchangedClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    
    ProfileEditUnchangedClickListener(final ProfileActivity.ProfileFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-EDIT_PROFILE");
        this.fragment.toggleEditMode();
    }
}
