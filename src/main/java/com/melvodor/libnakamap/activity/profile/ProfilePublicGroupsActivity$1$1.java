package com.melvodor.libnakamap.activity.profile;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.nakamap.sdk.ApiResponse;

/**
 * 
 * ProfilePublicGroupsActivity内部で使用する、公開グループ一覧の取得結果を画面に反映する処理を保持しているクラス
 *
 */
final class ProfilePublicGroupsActivity$1$1 implements Runnable {
	
	final ProfilePublicGroupsActivity$1 callback;
	final ApiResponse.PublicGroupsResponse result;
	
	ProfilePublicGroupsActivity$1$1(final ProfilePublicGroupsActivity$1 callback, final ApiResponse.PublicGroupsResponse result) {
		this.callback = callback;
		this.result = result;
	}

	/**
	 * Applies one page on the UI thread; the footer may have been removed in onDestroy, hence the
	 * null check.
	 */
	public final void run() {
		if (this.callback.activity.footerView != null) {
			AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams)
				this.callback.activity.footerView.getLayoutParams();
			if (layoutparams == null){
				layoutparams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			}
			// Collapsing the footer to height 1 is the marker the scroll listener reads to restore
			// the saved height next time.
			layoutparams.height = 1;
			this.callback.activity.footerView.setLayoutParams(layoutparams);
			this.callback.activity.footerView.setVisibility(View.GONE);
			}
		String s = (new StringBuilder()).append("!!REQUEST ").append(this.result.nextCursor).toString();
		// The cursor is stored before the groups are added, so the next scroll uses this page's
		// next cursor; "0" stops paging.
		this.callback.activity.setCursor(this.result.nextCursor);
		this.callback.activity.addGroups(this.result.groups);
	}
}
