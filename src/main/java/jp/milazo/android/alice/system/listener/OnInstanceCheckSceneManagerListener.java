/*
 * Listener with one no-argument callback fired when the instance check finishes.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnInstanceCheckSceneManagerListener extends EventListener {

	public void onFinishInstanceCheck();

}
