package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * Block confirm button. It posts the token and the users string to addBlockingUsers.
 */
final class ProfileBlockConfirmClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    final /* synthetic */ CustomDialog val$dialog;
    final /* synthetic */ Activity val$activity;
    final /* synthetic */ UserValue val$value;
    final /* synthetic */ String val$users;
    
    ProfileBlockConfirmClickListener(final ProfileActivity.ProfileFragment val$fragment, final CustomDialog val$dialog, final Activity val$activity, final UserValue val$value, final String val$users) {
        this.val$fragment = val$fragment;
        this.val$dialog = val$dialog;
        this.val$activity = val$activity;
        this.val$value = val$value;
        this.val$users = val$users;
    }
    
    @Override
    public final void onClick(final View view) {
        this.val$dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.val$activity);
        loadingDialog.setMessage(this.val$activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.val$value.getToken());
        hashMap.put("users", this.val$users);
        final ProfileActivity.ContactRemoveFinishCallback contactRemoveFinishCallback = new ProfileActivity.ContactRemoveFinishCallback(this.val$activity);
        final String uid = this.val$value.getUid();
        final String val$users = this.val$users;
        // The callback keeps the current user's uid and the blocked users so it can use them when
        // the response arrives.
        contactRemoveFinishCallback.uid = uid;
        contactRemoveFinishCallback.users = val$users;
        // The callback owns the loading dialog from here and closes it when the request ends.
        contactRemoveFinishCallback.setProgress(loadingDialog);
        NakamapApi.addBlockingUsers(hashMap, contactRemoveFinishCallback);
    }
}
