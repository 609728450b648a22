/*
 * Listener with one no-argument callback for the finish-move event.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnFinishMoveDrawingArmyObjectListener extends EventListener {
	public void finishMoveDrawingArmyObject();
}
