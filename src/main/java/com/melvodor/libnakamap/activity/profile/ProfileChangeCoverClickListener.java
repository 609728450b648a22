/*
 * Starts a cover change. A click logs an analytics event and runs ProfileChangeCoverPrefsRunnable
 * on the NakamapApi executor. That runnable saves the request details and then shows a dialog back
 * on the UI thread.
 */
package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;
import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.NakamapApi;

final class ProfileChangeCoverClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final Bundle args;
    
    ProfileChangeCoverClickListener(final ProfileActivity.ProfileFragment fragment, final Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-CHANGE_COVER");
        NakamapApi.getExecutor().execute(new ProfileChangeCoverPrefsRunnable(this, this.fragment.getActivity()));
    }
}
