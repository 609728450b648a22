/*
 * Once leaving a group completes, closes the leave-group callback's progress dialog and then
 * finishes that callback's activity.
 */
package com.melvodor.libnakamap.activity.profile;

/**
 * 
 * ProfileActivity内部で使用する、プログレスを閉じてActivityを終了するコールバック処理を保持しているクラス
 *
 */
final class ProfileLeaveGroupDoneRunnable implements Runnable {

	final ProfileActivity.LeaveGroupCallback callback;
	
	ProfileLeaveGroupDoneRunnable(final ProfileActivity.LeaveGroupCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.progress.dismiss();
		this.callback.activity.finish();
	}
}
