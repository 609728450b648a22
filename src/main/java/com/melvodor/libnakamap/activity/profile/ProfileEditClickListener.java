/*
 * Toggles the profile fragment's edit mode from the activity level. On click it logs an analytics
 * event, looks up the fragment in the lobi_fragment container, and calls toggleEditMode on it. The
 * lookup result is cast and used without a null check, so a fragment must be present there.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.ResourceIds;

final class ProfileEditClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    
    ProfileEditClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-EDIT_PROFILE");
        ((ProfileActivity.ProfileFragment)this.activity.getSupportFragmentManager().findFragmentById(ResourceIds.getResourceId("id", "lobi_fragment"))).toggleEditMode();
    }
}
