/*
 * Shows the short reported toast on the UI thread after a successful accusation. It reaches the
 * fragment's activity through the callback and its click listener.
 */
package com.melvodor.libnakamap.activity.profile;

import android.widget.Toast;

import com.melvodor.nakamap.sdk.ResourceIds;

final class ProfileAccuseReportedToastRunnable implements Runnable {
    final ProfileAccuseCallback callback;
    
    ProfileAccuseReportedToastRunnable(final ProfileAccuseCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        // getActivity() is called twice and both results must be non-null, so the fragment must
        // still be attached when this runs.
        Toast.makeText(this.callback.clickListener.fragment.getActivity(), this.callback.clickListener.fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_reported")), Toast.LENGTH_SHORT).show();
    }
}
