package com.melvodor.libnakamap.activity.profile;

/**
 * 
 * ProfileActivity内部で使用する、プログレスを閉じてユーザー画像を再取得するコールバック処理を保持しているクラス
 *
 */
final class ProfileCoverUploadDoneRunnable implements Runnable {

	/**
	 * The callback's progress, activity and userUid must be set before run. A missing progress
	 * throws before the refetch starts.
	 */
	final ProfileActivity.CoverUploadCallback callback;
	
	ProfileCoverUploadDoneRunnable(final ProfileActivity.CoverUploadCallback callback) {
		this.callback = callback;
	}

	/**
	 * After the dialog closes, the user images are fetched again for the user the upload was for.
	 */
	public final void run() {
		this.callback.progress.dismiss();
		this.callback.activity.getUserImages(this.callback.userUid);
	}
}
