/*
 * Runs on the executor, off the UI thread. It saves the picture type, the token and the viewed
 * user's uid under PROFILE in PreferenceStore, then hands control back to the UI thread to show
 * the update-icon dialog.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.PreferenceStore;

final class ProfileChangeIconPrefsRunnable implements Runnable {
    final ProfileChangeIconClickListener clickListener;
    final Activity activity;
    
    ProfileChangeIconPrefsRunnable(final ProfileChangeIconClickListener clickListener, final Activity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final UserValue userValue = this.clickListener.args.getParcelable("ARGS_CURRENT_USER");
        // This flow writes 1 to PICTURE_TYPE, while ProfileChangeCoverPrefsRunnable writes 0 to
        // the same key, so the last flow started decides the stored type.
        PreferenceStore.put("PROFILE", "PICTURE_TYPE", Integer.valueOf(1));
        PreferenceStore.put("PROFILE", "TOKEN", userValue.getToken());
        PreferenceStore.put("PROFILE", "USER_UID", this.clickListener.args.getString("ARGS_USER_UID"));
        // The dialog is posted only after all three values are stored, so they are already saved
        // when it appears.
        this.activity.runOnUiThread(new ProfileChangeIconDialogRunnable(this));
    }
}
