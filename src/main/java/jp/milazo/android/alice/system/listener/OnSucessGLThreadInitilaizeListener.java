/*
 * Listener with one no-argument callback for successful GL thread initialisation.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnSucessGLThreadInitilaizeListener extends EventListener{

	public void onSucessGLThreadInitilaize();
}
