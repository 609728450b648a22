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

/**
 * Public-group button. It shows a loading dialog and fetches the group by uid, with the token of
 * the current user.
 */
final class ProfilePublicGroupClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment this$0;
    final /* synthetic */ GroupDetailValue val$group;
    
    ProfilePublicGroupClickListener(final ProfileActivity.ProfileFragment this$0, final GroupDetailValue val$group) {
        this.this$0 = this$0;
        this.val$group = val$group;
    }
    
    @Override
    public final void onClick(final View view) {
        Analytics.logEvent("BUTTON-PROFILE-PUBLIC-TO-PUBLIC-GROUP");
        final LoadingDialog loadingDialog = new LoadingDialog(this.this$0.getActivity());
        loadingDialog.setMessage(this.this$0.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final UserValue userValue = this.this$0.getArguments().getParcelable("ARGS_CURRENT_USER");
        final ProfileActivity.GroupInfoCallback groupInfoCallback = new ProfileActivity.GroupInfoCallback(this.this$0.getActivity());
        // The callback owns the loading dialog from here, so it is left open on purpose.
        groupInfoCallback.attachProgress(loadingDialog);
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", userValue.getToken());
        hashMap.put("uid", this.val$group.getUid());
        NakamapApi.fetchGroup(hashMap, groupInfoCallback);
    }
}
