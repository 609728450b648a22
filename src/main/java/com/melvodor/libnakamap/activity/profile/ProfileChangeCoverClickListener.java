package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;
import android.view.View;

import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.NakamapApi;

/**
 * Change-cover button. The preference writes run on the API executor rather than the UI thread.
 */
final class ProfileChangeCoverClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment this$0;
    final /* synthetic */ Bundle val$args;
    
    ProfileChangeCoverClickListener(final ProfileActivity.ProfileFragment this$0, final Bundle val$args) {
        this.this$0 = this$0;
        this.val$args = val$args;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-CHANGE_COVER");
        NakamapApi.getExecutor().execute(new ProfileChangeCoverPrefsRunnable(this, this.this$0.getActivity()));
    }
}
