/*
 * Closes the contact-removal callback's progress dialog and then finishes its activity, so the
 * dialog is dismissed before the screen goes away.
 */
package com.melvodor.libnakamap.activity.profile;

/**
 * 
 * ProfileActivity内部で使用する、プログレスを閉じてActivityを終了するコールバック処理を保持しているクラス
 *
 */
final class ProfileContactRemoveDoneRunnable implements Runnable {

	final ProfileActivity.ContactRemoveCallback callback;
	
	ProfileContactRemoveDoneRunnable(final ProfileActivity.ContactRemoveCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.progress.dismiss();
		this.callback.activity.finish();
	}
}
