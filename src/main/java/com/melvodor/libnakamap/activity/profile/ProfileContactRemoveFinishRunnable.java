/*
 * Finishes the activity held by the contact-removal finish callback; unlike the done runnable, it
 * touches no progress dialog.
 */
package com.melvodor.libnakamap.activity.profile;

/**
 * 
 * ProfileActivity内部で使用する、Activityを終了するコールバック処理を保持しているクラス
 *
 */
final class ProfileContactRemoveFinishRunnable implements Runnable {

	final ProfileActivity.ContactRemoveFinishCallback callback;
	
	ProfileContactRemoveFinishRunnable(final ProfileActivity.ContactRemoveFinishCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.activity.finish();
	}
}
