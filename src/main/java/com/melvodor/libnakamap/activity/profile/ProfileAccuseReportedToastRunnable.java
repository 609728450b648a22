package com.melvodor.libnakamap.activity.profile;

import android.widget.Toast;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * Success toast for a report. It needs the fragment still attached, since getActivity() is used
 * twice.
 */
final class ProfileAccuseReportedToastRunnable implements Runnable {
    final /* synthetic */ ProfileAccuseCallback this$1;
    
    ProfileAccuseReportedToastRunnable(final ProfileAccuseCallback this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public final void run() {
        Toast.makeText(this.this$1.this$0.val$fragment.getActivity(), this.this$1.this$0.val$fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_reported")), 0).show();
    }
}
