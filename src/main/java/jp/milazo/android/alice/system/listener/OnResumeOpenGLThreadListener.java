/*
 * Listener with one no-argument callback for resuming the OpenGL thread.
 */
package jp.milazo.android.alice.system.listener;

import java.util.EventListener;

public interface OnResumeOpenGLThreadListener extends EventListener {

	public void onResumeOpenGLThread();
}
