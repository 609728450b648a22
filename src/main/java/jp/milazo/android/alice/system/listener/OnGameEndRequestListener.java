/*
 * Listener with one no-argument callback for a game end request.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnGameEndRequestListener extends EventListener {
	public void onGameEndRequest();
}
