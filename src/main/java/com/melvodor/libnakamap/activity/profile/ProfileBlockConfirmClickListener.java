/*
 * Confirms blocking a user. On click it closes the confirmation dialog, shows a loading dialog,
 * and sends the current user's token with the users string to NakamapApi.addBlockingUsers. The
 * reply goes to a ProfileActivity.ContactRemoveFinishCallback, which is given the current uid, the
 * same users string and the loading dialog before the request starts.
 */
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

final class ProfileBlockConfirmClickListener implements View.OnClickListener {
    final ProfileActivity.ProfileFragment fragment;
    final CustomDialog dialog;
    final Activity activity;
    final UserValue value;
    /**
     * Sent unchanged under the users key and also copied to the callback, so the request and the
     * callback refer to the same users.
     */
    final String users;
    
    ProfileBlockConfirmClickListener(final ProfileActivity.ProfileFragment fragment, final CustomDialog dialog, final Activity activity, final UserValue value, final String users) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.activity = activity;
        this.value = value;
        this.users = users;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.setMessage(this.activity.getString(ResourceIds.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("token", this.value.getToken());
        hashMap.put("users", this.users);
        // The callback fields and the progress dialog are set before addBlockingUsers is called,
        // so they are in place whenever the reply arrives.
        final ProfileActivity.ContactRemoveFinishCallback contactRemoveFinishCallback = new ProfileActivity.ContactRemoveFinishCallback(this.activity);
        final String uid = this.value.getUid();
        final String users = this.users;
        contactRemoveFinishCallback.uid = uid;
        contactRemoveFinishCallback.users = users;
        contactRemoveFinishCallback.setProgress(loadingDialog);
        NakamapApi.addBlockingUsers(hashMap, contactRemoveFinishCallback);
    }
}
