/*
 * Listener with one no-argument callback for a start gallery request.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnStartGalleryRequestListener extends EventListener{

	public void onStartGalleryRequest();

}
