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
 * Confirm button of the report dialog. It sends the token, the target user and the typed reason to
 * postAccusation.
 */
final class ProfileAccuseConfirmClickListener implements View.OnClickListener {
    final /* synthetic */ ProfileActivity.ProfileFragment val$fragment;
    final /* synthetic */ CustomDialog val$dialog;
    final /* synthetic */ Activity val$activity;
    final /* synthetic */ String val$token;
    final /* synthetic */ String val$uid;
    final /* synthetic */ CustomDialog.EditTextContent val$reason;
    
    ProfileAccuseConfirmClickListener(final ProfileActivity.ProfileFragment val$fragment, final CustomDialog val$dialog, final Activity val$activity, final String val$token, final String val$uid, final CustomDialog.EditTextContent val$reason) {
        this.val$fragment = val$fragment;
        this.val$dialog = val$dialog;
        this.val$activity = val$activity;
        this.val$token = val$token;
        this.val$uid = val$uid;
        this.val$reason = val$reason;
    }
    
    @Override
    public final void onClick(final View view) {
        // The input dialog is dismissed before the loading dialog is shown, so only one is visible
        // at a time.
        this.val$dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.val$activity);
        loadingDialog.setMessage(this.val$activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.val$token);
        hashMap.put("user", this.val$uid);
        // The reason text is read at click time and may be empty.
        hashMap.put("reason", this.val$reason.getText().toString());
        final NakamapApi.BaseApiCallback baseApiCallback = new ProfileAccuseCallback(this, this.val$activity);
        // The callback is handed the loading dialog so that it can close it when the request
        // finishes.
        baseApiCallback.setProgress(loadingDialog);
        NakamapApi.postAccusation(hashMap, baseApiCallback);
    }
}
