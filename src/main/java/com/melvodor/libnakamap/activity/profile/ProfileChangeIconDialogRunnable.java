package com.melvodor.libnakamap.activity.profile;

import com.melvodor.nakamap.sdk.MessageDialog;
import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * Runs on the UI thread and shows the icon-update message dialog.
 */
final class ProfileChangeIconDialogRunnable implements Runnable {
    final /* synthetic */ ProfileChangeIconPrefsRunnable this$2;
    
    ProfileChangeIconDialogRunnable(final ProfileChangeIconPrefsRunnable this$2) {
        this.this$2 = this$2;
    }
    
    @Override
    public final void run() {
        MessageDialog.newInstance(ResourceIds.getResourceId("string", "lobi_update_icon"), false, false).show(this.this$2.this$1.this$0.getFragmentManager(), MessageDialog.class.getCanonicalName());
    }
}
