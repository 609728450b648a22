/*
 * Builds and shows the trash menu for a profile. On click it logs an analytics event and loads
 * four localized labels. It adds only the labels that apply to a list and shows that list as a
 * dialog, whose item taps go to ProfileTrashMenuItemClickListener.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.ArrayList;
import java.util.List;

final class ProfileTrashClickListener implements View.OnClickListener {
    /**
     * Set on each click and read by the menu runnable to dismiss the dialog, which is why it is
     * not final.
     */
    CustomDialog dialog;
    final ProfileActivity.ProfileFragment fragment;
    final UserValue user;
    
    ProfileTrashClickListener(final ProfileActivity.ProfileFragment fragment, final UserValue user) {
        this.fragment = fragment;
        this.user = user;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-TRASH");
        final List<String> list = new ArrayList<String>();
        final String string = this.fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_remove_member"));
        final String string2 = this.fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_block_do_block"));
        final String string3 = this.fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_remove_from"));
        final String string4 = this.fragment.getActivity().getString(ResourceIds.getResourceId("string", "lobi_accuse"));
        // the kick option is only offered when the arguments allow it
        if (this.fragment.getArguments().getBoolean("ARGS_CAN_KICK")) {
            list.add(string);
        }
        // Block and accuse are always listed. For example, with no kick right and a group id of
        // -1, the menu is just block and accuse.
        list.add(string2);
        list.add(string4);
        // Any group id other than -1 adds the remove-from option as the last entry.
        if (this.user.getGroupId() != -1L) {
            list.add(string3);
        }
        // All four labels are passed on so the chosen item can be matched by its text, since
        // positions shift as the list grows from two to four entries.
        this.dialog = CustomDialog.newListDialog(this.fragment.getActivity(), list, new ProfileTrashMenuItemClickListener(this, list, string, string2, string3, string4));
        this.dialog.show();
    }
}
