/*
 * Background loop that wakes the OpenGL and game-process threads while a scene is being prepared.
 * Every 10 ms it checks the scene manager: until setup is complete it calls onNotify on each
 * thread whose setup has not yet succeeded, and whenever onFinishSceneSetup returns true it
 * notifies both. Both setters must be called before any notification happens; onPause idles the
 * loop and onDestroy ends it.
 */
package jp.milazo.android.alice.system;

import android.util.Log;

public class SystemObserverThread extends Thread{
	private static final String TAG = SystemObserverThread.class.getSimpleName();
	private boolean isPause = false;
	private boolean isDestroy = false;

	private GameProcessThread gameProcessThread;
	private OpenGLThread openGLThread;
	private SceneManager sceneManager;

	public SystemObserverThread(){
	}

	public void setOpenGLThread(OpenGLThread thread){
		openGLThread = thread;
	}
	public void setGameProcessThread(GameProcessThread thread){
		gameProcessThread = thread;
	}
	public void setSceneManager(SceneManager sm){
		sceneManager = sm;
	}

	public synchronized void run(){
		while(!isDestroy){
			if(!isPause){
				// Both threads are required, so until the setters provide them the loop only
				// sleeps and retries.
				if(openGLThread == null || gameProcessThread == null){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {

					}
					continue;
				}
				if(sceneManager != null){
					if(!sceneManager.isSetup()){
						if(!sceneManager.isSucessGLSetup()){
							openGLThread.onNotify();
						}
						if(!sceneManager.isSucessGameProcessSetup()){
							gameProcessThread.onNotify();
						}
					}
					if(sceneManager.onFinishSceneSetup()){
						openGLThread.onNotify();
						gameProcessThread.onNotify();
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
		gameProcessThread=null;
		openGLThread=null;
	}

	public void onResume(){
		Log.d(TAG, " == SYSTEM_OBSERVER RESUME == ");
		isPause=false;
	}
	public void onPause(){
		Log.d(TAG, " == SYSTEM_OBSERVER PAUSE == ");
		isPause=true;
	}
	public void onDestroy(){
		Log.d(TAG, " == SYSTEM_OBSERVER DESTROY == ");
		isDestroy=true;
	}

}
