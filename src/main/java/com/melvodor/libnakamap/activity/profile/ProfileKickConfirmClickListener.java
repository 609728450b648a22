/*
 * Confirms removing a member from a group. On click it closes the confirmation dialog, shows a
 * loading dialog, and sends the token, the uid and the target user to NakamapApi.kickGroupMember.
 * The reply is handled by a ProfileActivity.LeaveGroupCallback that holds the loading dialog.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.HashMap;
import java.util.Map;

final class ProfileKickConfirmClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final CustomDialog dialog;
    final Activity activity;
    final String token;
    final String uid;
    final String targetUser;
    
    ProfileKickConfirmClickListener(final ProfileActivity.ProfileFragment fragment, final CustomDialog dialog, final Activity activity, final String token, final String uid, final String targetUser) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.activity = activity;
        this.token = token;
        this.uid = uid;
        this.targetUser = targetUser;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setMessage(this.activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        // Unlike the accuse request, the person acted on is sent as target_user, alongside a
        // separate uid key.
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.token);
        hashMap.put("uid", this.uid);
        hashMap.put("target_user", this.targetUser);
        final ProfileActivity.LeaveGroupCallback leaveGroupCallback = new ProfileActivity.LeaveGroupCallback(this.activity);
        // The callback receives the loading dialog before the request starts; nothing in this
        // class dismisses it.
        leaveGroupCallback.attachProgress(loadingDialog);
        NakamapApi.kickGroupMember(hashMap, leaveGroupCallback);
    }
}
