package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * Cancel button of a dialog. It only dismisses the dialog, and the fragment reference goes unused.
 */
final class ProfileDialogCancelClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    final /* synthetic */ CustomDialog val$dialog;
    
    ProfileDialogCancelClickListener(final ProfileActivity.ProfileFragment val$fragment, final CustomDialog val$dialog) {
        this.val$fragment = val$fragment;
        this.val$dialog = val$dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.val$dialog.dismiss();
    }
}
