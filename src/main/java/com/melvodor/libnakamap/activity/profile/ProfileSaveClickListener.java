/*
 * Saves edited profile text. On click it passes several values to ProfileFragment.updateProfile:
 * the current user's token, the viewed user's uid, the text of the name and description fields,
 * the two display views and the save button. It then toggles edit mode.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.UserValue;

final class ProfileSaveClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final UIEditText name;
    final UIEditText description;
    final TextView nameView;
    final TextView descriptionView;
    final ActionBar.Button save;
    
    ProfileSaveClickListener(final ProfileActivity.ProfileFragment fragment, final UIEditText name, final UIEditText description, final TextView nameView, final TextView descriptionView, final ActionBar.Button save) {
        this.fragment = fragment;
        this.name = name;
        this.description = description;
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.save = save;
    }
    
    @Override
    public final void onClick(final View view) {
        final UserValue userValue = this.fragment.getArguments().getParcelable("ARGS_CURRENT_USER");
        // The field text is read at click time. The display views and the save button are handed
        // on so updateProfile can work with them; this class does not change them.
        ProfileActivity.ProfileFragment.updateProfile(this.fragment, userValue.getToken(), this.fragment.getArguments().getString("ARGS_USER_UID"), this.name.getText().toString(), this.description.getText().toString(), this.nameView, this.descriptionView, this.save);
        this.fragment.toggleEditMode();
    }
}
