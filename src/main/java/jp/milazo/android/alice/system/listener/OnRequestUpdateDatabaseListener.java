/*
 * Listener with one callback that receives two int values for a database update.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnRequestUpdateDatabaseListener extends EventListener {

	public void onRequestUpdateDatabase(int mChar1, int mChar2);

}
