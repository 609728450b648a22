/*
 * Opens a public group from a profile. On click it logs an analytics event, shows a loading
 * dialog, and calls NakamapApi.fetchGroup with the current user's token and the group's uid. The
 * reply is left to a ProfileActivity.GroupInfoCallback.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.Analytics;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.HashMap;
import java.util.Map;

final class ProfilePublicGroupClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final GroupDetailValue group;
    
    ProfilePublicGroupClickListener(final ProfileActivity.ProfileFragment fragment, final GroupDetailValue group) {
        this.fragment = fragment;
        this.group = group;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-PROFILE-PUBLIC-TO-PUBLIC-GROUP");
        final LoadingDialog loadingDialog = new LoadingDialog(this.fragment.getActivity());
        loadingDialog.setMessage(this.fragment.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        // The current user is read from the fragment arguments at click time; it must be present,
        // or the getToken call below fails.
        final UserValue userValue = this.fragment.getArguments().getParcelable("ARGS_CURRENT_USER");
        final ProfileActivity.GroupInfoCallback groupInfoCallback = new ProfileActivity.GroupInfoCallback(this.fragment.getActivity());
        // The loading dialog is attached to the callback before the request is sent, and nothing
        // in this class dismisses it.
        groupInfoCallback.attachProgress(loadingDialog);
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", userValue.getToken());
        hashMap.put("uid", this.group.getUid());
        NakamapApi.fetchGroup(hashMap, groupInfoCallback);
    }
}
