package com.melvodor.libnakamap.activity.profile;

import android.view.View;

/**
 * 
 * ProfileActivity内部で使用するプロフィールの更新 に関するコールバック処理を保持しているクラス
 *
 */
final class ProfileUpdateResultRunnable implements Runnable {

	/**
	 * Supplies the progress dialog, both views and the new name and description.
	 */
	final ProfileActivity.ProfileUpdateCallback callback;
	
	ProfileUpdateResultRunnable(final ProfileActivity.ProfileUpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Both views are made visible even if name or description is null; a null value leaves that
	 * view's current text as it was.
	 */
	public final void run() {
		// Dismissed first, so the progress dialog goes away even when both values are null.
		this.callback.progress.dismiss();
		this.callback.nameView.setVisibility(View.VISIBLE);
		this.callback.descriptionView.setVisibility(View.VISIBLE);
		if (this.callback.name != null) {
			this.callback.nameView.setText(this.callback.name);
		}
		if (this.callback.description != null) {
			this.callback.descriptionView.setText(this.callback.description);
		}
	}
}
