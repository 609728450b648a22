/*
 * Shows a message dialog with the update-icon string. The dialog is tagged with the MessageDialog
 * canonical class name and shown through the fragment manager of the fragment reached via the
 * prefs runnable's click listener.
 */
package com.melvodor.libnakamap.activity.profile;

import com.melvodor.nakamap.sdk.MessageDialog;
import com.melvodor.nakamap.sdk.ResourceIds;

final class ProfileChangeIconDialogRunnable implements Runnable {
    final ProfileChangeIconPrefsRunnable prefsRunnable;
    
    ProfileChangeIconDialogRunnable(final ProfileChangeIconPrefsRunnable prefsRunnable) {
        this.prefsRunnable = prefsRunnable;
    }
    
    @Override
    public final void run() {
        MessageDialog.newInstance(ResourceIds.getResourceId("string", "lobi_update_icon"), false, false).show(this.prefsRunnable.clickListener.fragment.getFragmentManager(), MessageDialog.class.getCanonicalName());
    }
}
