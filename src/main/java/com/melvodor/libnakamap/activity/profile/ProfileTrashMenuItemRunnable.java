/*
 * Acts on the chosen trash menu item on the UI thread. It dismisses the menu dialog, looks up the
 * chosen label by position, and compares it with the kick, block, remove-from and accuse labels in
 * that order. On a match it logs an analytics event and calls the matching ProfileFragment helper
 * with values read from the fragment arguments.
 */
package com.melvodor.libnakamap.activity.profile;

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.Analytics;

final class ProfileTrashMenuItemRunnable implements Runnable {
    final ProfileTrashMenuItemClickListener itemClickListener;
    final int which;
    
    ProfileTrashMenuItemRunnable(final ProfileTrashMenuItemClickListener itemClickListener, final int which) {
        this.itemClickListener = itemClickListener;
        this.which = which;
    }
    
    @Override
    public final void run() {
        this.itemClickListener.clickListener.dialog.dismiss();
        // The position comes from the list the dialog shows. For example, without the kick option,
        // position 0 is the block label.
        final String s = (String)this.itemClickListener.items.get(this.which);
        // The current user supplies the token for each branch; the block branch passes the whole
        // value instead.
        final UserValue userValue = this.itemClickListener.clickListener.fragment.getArguments().getParcelable("ARGS_CURRENT_USER");
        // Matching is by string equality in this order, so if two labels had the same text the
        // earlier branch would win; a label matching none does nothing.
        if (s.equals(this.itemClickListener.kick)) {
            Analytics.logEvent("BUTTON-TRASH_REMOVE_MEMBER");
            ProfileActivity.ProfileFragment.showRemoveDialog(this.itemClickListener.clickListener.fragment, this.itemClickListener.clickListener.fragment.getActivity(), userValue.getToken(), this.itemClickListener.clickListener.fragment.getArguments().getString("ARGS_GROUP_UID"), this.itemClickListener.clickListener.fragment.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.itemClickListener.block)) {
            Analytics.logEvent("BUTTON-TRASH_DO_BLOCK");
            ProfileActivity.ProfileFragment.showConfirmDialog(this.itemClickListener.clickListener.fragment, this.itemClickListener.clickListener.fragment.getActivity(), userValue, this.itemClickListener.clickListener.fragment.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.itemClickListener.removeFrom)) {
            Analytics.logEvent("BUTTON-TRASH_REMOVE_FROM");
            ProfileActivity.ProfileFragment.removeContact(this.itemClickListener.clickListener.fragment.getActivity(), userValue.getToken(), this.itemClickListener.clickListener.fragment.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.itemClickListener.accuse)) {
            Analytics.logEvent("BUTTON-TRASH_DO_ACCUES");
            ProfileActivity.ProfileFragment.showAccuseDialog(this.itemClickListener.clickListener.fragment, this.itemClickListener.clickListener.fragment.getActivity(), userValue.getToken(), this.itemClickListener.clickListener.fragment.getArguments().getString("ARGS_USER_UID"));
        }
    }
}
