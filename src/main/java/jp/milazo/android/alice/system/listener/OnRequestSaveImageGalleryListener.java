/*
 * Listener with one no-argument callback requesting an image gallery save.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnRequestSaveImageGalleryListener extends EventListener {
	public void onRequestSaveImageGallery();
}
