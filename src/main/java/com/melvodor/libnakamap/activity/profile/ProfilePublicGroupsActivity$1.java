package com.melvodor.libnakamap.activity.profile;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.NakamapApi;

/**
 * 
 * ProfilePublicGroupsActivity内部で使用する、公開グループ一覧の取得結果を受け取るコールバック処理を保持しているクラス
 *
 */
final class ProfilePublicGroupsActivity$1 extends NakamapApi.BaseApiCallback<ApiResponse.PublicGroupsResponse> {

	final ProfilePublicGroupsActivity activity;

	ProfilePublicGroupsActivity$1(final ProfilePublicGroupsActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Each page is applied on the UI thread by ProfilePublicGroupsActivity$1$1.
	 */
	@Override
	public final void onResponse(final ApiResponse.PublicGroupsResponse result) {
		this.activity.runOnUiThread(new ProfilePublicGroupsActivity$1$1(this, result));
	}
}
