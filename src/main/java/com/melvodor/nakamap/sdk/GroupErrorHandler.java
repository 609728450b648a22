/*
 * Reacts to a failed group request by its status code. On 404 with a group id, it removes the
 * group for the given user and for every user from SessionManager, then shows a toast and goes to
 * "/" on the UI thread. On 403 it removes the group for the given user only and goes to "/" on the
 * calling thread.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvodor.libnakamap.value.UserValue;

public final class GroupErrorHandler {

	public static final void handle (final Activity activity, final int statusCode, final String fUserId, final String fGroupId) {
		if (statusCode == 404 && !TextUtils.isEmpty(fGroupId)){
			PreferenceStore.removeGroup(fGroupId, fUserId);
			for (UserValue value : SessionManager.getUsers()) {
				PreferenceStore.removeUserGroup(fGroupId, value.getUid());
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, ResourceIds.get("string", "lobi_this_group"), Toast.LENGTH_SHORT).show();
					ChatNavigator.navigate("/");
				}
			});
		} else if (statusCode == 403) {
			PreferenceStore.removeGroup(fGroupId, fUserId);
			PreferenceStore.removeUserGroup(fGroupId, fUserId);
			
			ChatNavigator.navigate("/");
		}
	}
}
