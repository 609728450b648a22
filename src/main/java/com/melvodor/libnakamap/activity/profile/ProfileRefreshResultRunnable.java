/*
 * Applies a refreshed profile: it dismisses the refresh callback's progress dialog and decides
 * whether the add-friend container is shown. It then hands the profile to the ProfileFragment so
 * it can show the user's public groups. The group uid to add arrives through the constructor
 * alongside the response.
 */
package com.melvodor.libnakamap.activity.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ResourceIds;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.List;

/**
 * 
 * ProfileActivity内部で使用するプロフィールの更新 に関するコールバック処理を保持しているクラス
 *
 */
final class ProfileRefreshResultRunnable implements Runnable {

	final ProfileActivity.ProfileRefreshCallback callback;
	final String groupUidToAdd;
	final ApiResponse.ProfileResponse result;
	
	ProfileRefreshResultRunnable(final ProfileActivity.ProfileRefreshCallback callback,
			final String groupUidToAdd, final ApiResponse.ProfileResponse result) {
		this.callback = callback;
		this.groupUidToAdd = groupUidToAdd;
		this.result = result;
	}

	public final void run() {
		this.callback.progress.dismiss();
		FrameLayout layout = (FrameLayout) this.callback.activity.findViewById(ResourceIds
			.getIdentifier("id", "lobi_profile_profile_activity_add_friend_container"));
		List<UserValue> list = SessionManager.getContacts();
		// With a group to add to, the add-friend container is shown regardless of contact state;
		// without one it is changed only for users who are not one of this device's accounts.
		if (!TextUtils.isEmpty(this.groupUidToAdd)) {
			layout.setVisibility(View.VISIBLE);
		} else if (!list.contains(this.result.profile.user)) {
			// Contact status -1 shows the container; any other status hides it.
			layout.setVisibility(
				(this.result.profile.user.getContactStatus() == -1L) ? View.VISIBLE : View.GONE);
		}
		final ProfileActivity.ProfileFragment fragment = (ProfileActivity.ProfileFragment)
			this.callback.activity.getSupportFragmentManager().findFragmentById(ResourceIds.getIdentifier("id", "lobi_fragment"));
		// No fragment may be attached under that id, and then the public groups are not shown.
		if (fragment != null) {
			fragment.showPublicGroups(this.result.profile);
		}
	}
}
