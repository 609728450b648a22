package com.melvodor.libnakamap.activity.profile;

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.Analytics;

/**
 * Handles the chosen menu item. It compares the item's text with each option label, so two labels
 * with the same text would both map to the first match.
 */
final class ProfileTrashMenuItemRunnable implements Runnable {
    final /* synthetic */ ProfileTrashMenuItemClickListener this$2;
    final /* synthetic */ int val$which;
    
    ProfileTrashMenuItemRunnable(final ProfileTrashMenuItemClickListener this$2, final int val$which) {
        this.this$2 = this$2;
        this.val$which = val$which;
    }
    
    @Override
    public final void run() {
        // The list dialog is closed before any action starts.
        this.this$2.this$1.dialog.dismiss();
        final String s = (String)this.this$2.val$items.get(this.val$which);
        final UserValue userValue = this.this$2.this$1.this$0.getArguments().getParcelable("ARGS_CURRENT_USER");
        // The kick action needs both the group uid and the user uid from the arguments.
        if (s.equals(this.this$2.val$kick)) {
            Analytics.logEvent("BUTTON-TRASH_REMOVE_MEMBER");
            ProfileActivity.ProfileFragment.showRemoveDialog(this.this$2.this$1.this$0, this.this$2.this$1.this$0.getActivity(), userValue.getToken(), this.this$2.this$1.this$0.getArguments().getString("ARGS_GROUP_UID"), this.this$2.this$1.this$0.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.this$2.val$block)) {
            // Block is passed the whole current user, not just its token.
            Analytics.logEvent("BUTTON-TRASH_DO_BLOCK");
            ProfileActivity.ProfileFragment.showConfirmDialog(this.this$2.this$1.this$0, this.this$2.this$1.this$0.getActivity(), userValue, this.this$2.this$1.this$0.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.this$2.val$removefrom)) {
            Analytics.logEvent("BUTTON-TRASH_REMOVE_FROM");
            ProfileActivity.ProfileFragment.removeContact(this.this$2.this$1.this$0.getActivity(), userValue.getToken(), this.this$2.this$1.this$0.getArguments().getString("ARGS_USER_UID"));
        }
        else if (s.equals(this.this$2.val$accuse)) {
            Analytics.logEvent("BUTTON-TRASH_DO_ACCUES");
            ProfileActivity.ProfileFragment.showAccuseDialog(this.this$2.this$1.this$0, this.this$2.this$1.this$0.getActivity(), userValue.getToken(), this.this$2.this$1.this$0.getArguments().getString("ARGS_USER_UID"));
        }
    }
}
