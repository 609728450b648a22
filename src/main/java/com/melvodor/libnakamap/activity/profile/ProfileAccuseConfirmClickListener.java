/*
 * Confirms an accusation against a user. On click it closes the confirmation dialog and shows a
 * loading dialog. It then builds the request parameters from the stored token, the user id and the
 * typed reason, and posts them through NakamapApi. The reply goes to a ProfileAccuseCallback,
 * which holds the loading dialog and later shows the reported toast.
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

final class ProfileAccuseConfirmClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final CustomDialog dialog;
    final Activity activity;
    final String token;
    final String uid;
    /**
     * Dialog text field; its content is read only when the button is pressed, so the reason sent
     * is whatever was typed at that moment.
     */
    final CustomDialog.EditTextContent reason;
    
    ProfileAccuseConfirmClickListener(final ProfileActivity.ProfileFragment fragment, final CustomDialog dialog, final Activity activity, final String token, final String uid, final CustomDialog.EditTextContent reason) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.activity = activity;
        this.token = token;
        this.uid = uid;
        this.reason = reason;
    }
    
    @Override
    public final void onClick(final View view) {
        // The confirmation dialog is closed first, so only the loading dialog stays on screen
        // while the request runs.
        this.dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setMessage(this.activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.token);
        hashMap.put("user", this.uid);
        hashMap.put("reason", this.reason.getText().toString());
        final NakamapApi.BaseApiCallback baseApiCallback = new ProfileAccuseCallback(this, this.activity);
        // The callback receives the loading dialog before the request is posted; nothing in this
        // class dismisses it.
        baseApiCallback.setProgress(loadingDialog);
        NakamapApi.postAccusation(hashMap, baseApiCallback);
    }
}
