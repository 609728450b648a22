package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * Kick confirm button. It posts token, uid and target_user to kickGroupMember, and the leave-group
 * callback closes the loading dialog.
 */
final class ProfileKickConfirmClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    final /* synthetic */ CustomDialog val$dialog;
    final /* synthetic */ Activity val$activity;
    final /* synthetic */ String val$token;
    final /* synthetic */ String val$uid;
    final /* synthetic */ String val$target_user;
    
    ProfileKickConfirmClickListener(final ProfileActivity.ProfileFragment val$fragment, final CustomDialog val$dialog, final Activity val$activity, final String val$token, final String val$uid, final String val$target_user) {
        this.val$fragment = val$fragment;
        this.val$dialog = val$dialog;
        this.val$activity = val$activity;
        this.val$token = val$token;
        this.val$uid = val$uid;
        this.val$target_user = val$target_user;
    }
    
    @Override
    public final void onClick(final View view) {
        // The confirmation dialog is closed before the loading dialog is shown.
        this.val$dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.val$activity);
        loadingDialog.setMessage(this.val$activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.val$token);
        // Here "uid" carries the group uid and target_user carries the member being kicked.
        hashMap.put("uid", this.val$uid);
        hashMap.put("target_user", this.val$target_user);
        final ProfileActivity.LeaveGroupCallback leaveGroupCallback = new ProfileActivity.LeaveGroupCallback(this.val$activity);
        leaveGroupCallback.attachProgress(loadingDialog);
        NakamapApi.kickGroupMember(hashMap, leaveGroupCallback);
    }
}
