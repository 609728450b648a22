/*
 * Listener with one no-argument callback for successful helper initialisation.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnSucessHelperInitilaizeListener extends EventListener{

	public void onSucessHelperInitilaize();

}
