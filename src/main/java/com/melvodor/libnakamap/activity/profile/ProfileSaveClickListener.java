package com.melvodor.libnakamap.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.UserValue;

/**
 * Save button in edit mode. It sends the edited name and description, then leaves edit mode.
 */
final class ProfileSaveClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    final /* synthetic */ UIEditText val$name;
    final /* synthetic */ UIEditText val$description;
    final /* synthetic */ TextView val$nameView;
    final /* synthetic */ TextView val$descriptionView;
    final /* synthetic */ ActionBar.Button val$save;
    
    ProfileSaveClickListener(final ProfileActivity.ProfileFragment val$fragment, final UIEditText val$name, final UIEditText val$description, final TextView val$nameView, final TextView val$descriptionView, final ActionBar.Button val$save) {
        this.val$fragment = val$fragment;
        this.val$name = val$name;
        this.val$description = val$description;
        this.val$nameView = val$nameView;
        this.val$descriptionView = val$descriptionView;
        this.val$save = val$save;
    }
    
    @Override
    public final void onClick(final View view) {
        final UserValue userValue = this.val$fragment.getArguments().getParcelable("ARGS_CURRENT_USER");
        // The text fields are read before the mode is toggled, so the submitted values are the
        // ones typed in edit mode.
        ProfileActivity.ProfileFragment.updateProfile(this.val$fragment, userValue.getToken(), this.val$fragment.getArguments().getString("ARGS_USER_UID"), this.val$name.getText().toString(), this.val$description.getText().toString(), this.val$nameView, this.val$descriptionView, this.val$save);
        this.val$fragment.toggleEditMode();
    }
}
