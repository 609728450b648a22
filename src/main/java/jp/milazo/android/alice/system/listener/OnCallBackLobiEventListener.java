/*
 * Listener with one callback that receives a body and title string.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnCallBackLobiEventListener extends EventListener{
    public void onCallBackLobi(String body, String title);
}
