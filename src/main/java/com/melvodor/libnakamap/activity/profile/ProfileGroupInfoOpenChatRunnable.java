/*
 * Handles a fetched group once the group-info request returns. It dismisses the callback's
 * progress dialog, converts the response's group and saves it for the current session user. It
 * then opens the chat screen through ChatNavigator with a bundle naming the path, stream host,
 * group uid and the converted value itself.
 */
package com.melvodor.libnakamap.activity.profile;

import android.os.Bundle;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.ChatNavigator;
import com.melvodor.nakamap.sdk.GroupDetailConverter;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.SessionManager;

/**
 * 
 * ProfileActivity内部で使用する、グループ情報の取得後にチャット画面を開くコールバック処理を保持しているクラス
 *
 */
final class ProfileGroupInfoOpenChatRunnable implements Runnable {

	final ProfileActivity.GroupInfoCallback callback;
	final ApiResponse.GroupResponse response;
	
	ProfileGroupInfoOpenChatRunnable(final ProfileActivity.GroupInfoCallback callback,
		final ApiResponse.GroupResponse response) {
		this.callback = callback;
		this.response = response;
	}

	public final void run() {
		this.callback.progress.dismiss();
		final GroupDetailValue value = GroupDetailConverter.convert(this.response.group);
		// When conversion yields null, only the dialog is dismissed and no chat opens.
		if (value != null) {
			PreferenceStore.saveGroup(value, SessionManager.getCurrentUser().getUid());
			Bundle bundle = new Bundle();
			bundle.putString("path", "/chat");
			bundle.putString("streamHost", value.getStreamHost());
			bundle.putString("gid", value.getUid());
			bundle.putParcelable("GroupDetailValue", value);
			ChatNavigator.open(bundle);
		}
	}
}
