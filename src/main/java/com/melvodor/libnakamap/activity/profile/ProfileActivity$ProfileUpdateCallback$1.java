package com.melvodor.libnakamap.activity.profile;

import android.view.View;

import com.melvodor.nakamap.sdk.ResourceIds;

/**
 * 
 * ProfileActivity内部で使用するプロフィールの更新 に関するコールバック処理を保持しているクラス
 *
 */
final class ProfileActivity$ProfileUpdateCallback$1 implements Runnable {

	final ProfileActivity.ProfileUpdateCallback callback;
	
	ProfileActivity$ProfileUpdateCallback$1(final ProfileActivity.ProfileUpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Both views are made visible even if name or status is null; a null value leaves that view's
	 * current text as it was.
	 */
	public final void run() {
		this.callback.progress.dismiss();
		this.callback.nameView.setVisibility(View.VISIBLE);
		this.callback.statusView.setVisibility(View.VISIBLE);
		if (this.callback.name != null) {
			this.callback.nameView.setText(this.callback.name);
			// The group label is optional and is only rewritten, with the new name inserted, when
			// the view exists.
			if (this.callback.groupLabelView != null) {
				this.callback.groupLabelView.setText(this.callback.activity
					.getString(ResourceIds.getIdentifier("string", "lobi_profile_public_group"), this.callback.name));
			}
		}
		if (this.callback.status != null) {
			this.callback.statusView.setText(this.callback.status);
		}
	}
}
