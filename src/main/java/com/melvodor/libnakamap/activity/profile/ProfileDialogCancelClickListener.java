/*
 * A click listener that only dismisses the dialog it was built with. It sends no request and logs
 * no analytics event, so closing the dialog this way leaves the profile unchanged.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class ProfileDialogCancelClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final CustomDialog dialog;
    
    ProfileDialogCancelClickListener(final ProfileActivity.ProfileFragment fragment, final CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
