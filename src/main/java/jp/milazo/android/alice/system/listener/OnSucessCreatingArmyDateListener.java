/*
 * Listener with one no-argument callback for successful army data creation.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnSucessCreatingArmyDateListener extends EventListener {
	public void onsucessCreateArmyDate();
}
