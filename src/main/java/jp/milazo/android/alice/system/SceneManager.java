/*
 * Holds the current game scene, forwards drawing, update and input calls to it, and runs scene
 * changes across a GL thread and a game thread. A scene asks for a change through onSceneChange,
 * which records the old and new scenes and halts forwarding. Next, the GL thread's
 * onSceneSetup(gl, context) swaps the GL resources. The game thread's onSceneSetup() then finishes
 * the old scene and initializes the new one once the GL side is ready. onFinishSceneSetup makes
 * the new scene current when both halves are done. The threads coordinate by polling the volatile
 * flags and scene fields with 10 ms sleeps.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.EventListener;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.scene.BaseSceneAbstract;
import jp.milazo.android.alice.system.listener.OnGameEndRequestListener;
import jp.milazo.android.alice.system.listener.OnRequestSaveImageGalleryListener;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;
import jp.milazo.android.alice.system.listener.OnStartGalleryRequestListener;

public class SceneManager implements BaseSceneAbstract.OnSceneChangeListener{

	private static final String TAG = SceneManager.class.getSimpleName();
	private boolean isDebugble = false;
	/**
	 * scene is the one receiving calls. nextScene and deleteScene are set at the start of a
	 * change; deleteScene is cleared when the change ends, while nextScene keeps its value.
	 */
	private BaseSceneAbstract scene;
	private BaseSceneAbstract nextScene;
	private BaseSceneAbstract deleteScene;
	// Volatile: the GL, game and observer threads poll these flags in loops, and without it the
	// game thread never saw the first scene set and spun forever.
	private volatile boolean isSceneSetup;
	/**
	 * isSceneSwap marks a pending change; the two success flags record which thread has finished
	 * its half of it.
	 */
	private volatile boolean isSceneSwap;
	private volatile boolean isSucessSetupForGLThread;
	private volatile boolean isSucessSetupForGameSystemThread;
	private ResourceManager resourceManager;
	private SQLiteDatabase db;

	private OnStartSceneChangeListener startSceneChangeListener;
	private OnFinishSceneChangeListener finishSceneChangeListener;
	private OnGameEndRequestListener gameEndRequestListener;
	private OnStartGalleryRequestListener startGalleryRequestListener;
	private OnRequestSaveImageGalleryListener requestSaveImageGalleryListener;
	private OnRequestUpdateDatabaseListener requestUpdateDatabaseListener;

	/**
	 * The start and finish listeners are called without a null check during a change.
	 * setResourceManager must run before setSecene and before any change, since both hand that
	 * field to the scene.
	 */
	public SceneManager(SQLiteDatabase db,
			OnStartSceneChangeListener startSceneChangeListener,
			OnFinishSceneChangeListener finishSceneChangeListener,
			OnGameEndRequestListener gameEndRequestListener,
			OnStartGalleryRequestListener startGalleryRequestListener,
			OnRequestSaveImageGalleryListener requestSaveImageGalleryListener,
			OnRequestUpdateDatabaseListener requestUpdateDatabaseListener){

		this.startSceneChangeListener = startSceneChangeListener;
		this.finishSceneChangeListener = finishSceneChangeListener;
		this.gameEndRequestListener = gameEndRequestListener;
		this.startGalleryRequestListener = startGalleryRequestListener;
		this.requestSaveImageGalleryListener = requestSaveImageGalleryListener;
		this.db = db;
		this.requestUpdateDatabaseListener = requestUpdateDatabaseListener;
	}

	public void onDestroyFromGL(GL11 gl, Context context){
		scene.onDeleteGLResource(gl, context);
	}

	/**
	 * Runs the current scene's finish step with the database, if a scene is set.
	 */
	public void onDestroyFromProcess(){
		if(scene != null){
			scene.onFinishSceneUpdate(db);
		}
	}

	/**
	 * Sets up the first scene on the calling thread, creating its GL resources there. Listeners
	 * are wired first, then GL resources, then data loading, object creation and initialization.
	 */
	public void setSecene(GL11 gl, Context context, BaseSceneAbstract scene){

		scene.setResourceManager(resourceManager);
		scene.setSceneChangeListener(this);
		scene.setGameEndRequestListener(gameEndRequestListener);
		scene.setStartGalleryRequestListener(startGalleryRequestListener);
		scene.setRequestUpdateDatabaseListener(requestUpdateDatabaseListener);

		scene.onCreateGLResource(gl, context);

		scene.onFirstInitializationProcess(db);
		scene.onCreateObject();
		scene.onInitialization();

		// The scene and the flag are set last, so the forwarding methods never reach a scene that
		// is still being initialized.
		this.scene = scene;
		isSceneSetup = true;
	}

	public void setDebugble(boolean bool){
		isDebugble = bool;
	}

	public void setResourceManager(ResourceManager resourceManager){
		this.resourceManager = resourceManager;
	}

	/**
	 * Like the other forwarding methods, does nothing until a scene is set and while a change is
	 * running, since onSceneChange clears isSceneSetup.
	 */
	public void onDraw(GL11 gl){
		if(scene != null){
			if(isSceneSetup){
				scene.onDraw(gl);
			}
		}
	}

	public void onIterfaceDraw(GL11 gl){
		if(scene != null){
			if(isSceneSetup){
				scene.onInterfaceDraw(gl);
			}
		}
	}

	public void onUpdate(boolean updateFlag){
		if(scene != null){
			if(isSceneSetup){
				scene.onUpdate(updateFlag);
			}
		}
	}

	public void onTouchEvent(MotionEvent event, float width, float height){
		if(scene != null){
			if(isSceneSetup){
				scene.onTouchEvent(event, width, height);
			}
		}
	}

	public void onLongPress(MotionEvent event){
		if(scene != null){
			if(isSceneSetup){
				scene.onLongPress(event);
			}
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y){
		boolean result = false;

		if(scene != null){
			if(isSceneSetup){
				result = scene.onScroll(e1, e2, x, y);
			}
		}
		return result;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector){
		// Defaults to true when no scene handles the call, unlike onScroll and onFling, which
		// default to false.
		boolean result = true;

		if(scene != null){
			if(isSceneSetup){
				result = scene.onScaleBegin(detector);
			}
		}
		return result;
	}

	public void onScaleEnd(ScaleGestureDetector detector){
		if(scene != null){
			if(isSceneSetup){
				scene.onScaleEnd(detector);
			}
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float vw, float vh){
		boolean result = false;

		if(scene != null){
			if(isSceneSetup){
				result = scene.onFling(e1, e2, velocityX, velocityY, vw, vh);
			}
		}
		return result;
	}

	public void onKeyDown(int keyCode, KeyEvent event){
		if(scene != null){
			if(isSceneSetup){
				scene.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * The GL thread's half of a change. It returns true while a change is pending, even after this
	 * half is done, telling the caller a change is still under way.
	 */
	public boolean onSceneSetup(GL11 gl, Context context){

		boolean result = false;

		if(isSceneSwap){
			result = true;

			if(!isSucessSetupForGLThread){
				if(isDebugble){
					Log.d(TAG, "!! Running scene setup for GL");
				}
				/**
	             * deleteScene, nextScene がセットアップされるまで待機.
	             */
				while(deleteScene == null){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				while(nextScene == null){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The old scene's textures are deleted first, and the resource manager is handed
				// over before the new scene creates its own; the game thread's hasResouceManager
				// loop waits for that hand-off.
				deleteScene.onDeleteGLResource(gl, context);
				nextScene.setResourceManager(resourceManager);
				nextScene.onCreateGLResource(gl, context);

				isSucessSetupForGLThread = true;
			}
		}
		return result;
	}

	/**
	 * The game thread's half; it returns true in the same way as the GL version.
	 */
	public boolean onSceneSetup(){

		boolean result = false;

		if(isSceneSwap){
			result = true;

			if(!isSucessSetupForGameSystemThread){
				if(isDebugble){
					Log.d(TAG, "!! Running scene setup for GameProcess");
				}

				/**
	             * deleteScene, nextScene がセットアップされるまで待機.
	             */
				while(deleteScene == null){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				while(nextScene == null){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

	             /*
	              * 現シーンの終了処理
	              */
				deleteScene.onFinishSceneUpdate(db);

	             /*
	              * 次シーンのセットアップ
	              * GL系のリソース以外
	              */
				nextScene.setSceneChangeListener(this);
				nextScene.setGameEndRequestListener(gameEndRequestListener);
				nextScene.setStartGalleryRequestListener(startGalleryRequestListener);
				nextScene.setRequestSaveImageGallery(requestSaveImageGalleryListener);
				nextScene.setRequestUpdateDatabaseListener(requestUpdateDatabaseListener);

				// Waits for the GL thread to pass the resource manager, then for its whole half to
				// finish, so the initialization below runs only after the new scene's GL resources
				// are created.
				while(!nextScene.hasResouceManager()){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				while(!isSucessSetupForGLThread){
	                 /* GL側の準備待機 */
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Same initialization order as in setSecene.
				nextScene.onFirstInitializationProcess(db);
				nextScene.onCreateObject();
				nextScene.onInitialization();

				isSucessSetupForGameSystemThread = true;
			}
		}
		return result;
	}

	/**
	 * Completes a change once both halves are done. The old scene's listeners are removed, the
	 * flags reset for the next change, and isSceneSetup resumes forwarding to the new scene before
	 * the finish listener is told.
	 */
	public boolean onFinishSceneSetup(){

		boolean result = false;

		if(isSucessSetupForGameSystemThread && isSucessSetupForGLThread){

			if(isDebugble){
				Log.d(TAG, "!! Finish running setup process");
			}

			result = true;

			deleteScene.removeGameEndRequestListener();
			deleteScene.removeRequsetSaveImageGallery();
			deleteScene.removeStartGalleryRequestListener();
			deleteScene.removeSceneChangeListener();
			deleteScene.removeRequestUpdateDatabaseListener();
			deleteScene = null;
			scene = null;
			scene = nextScene;
			isSucessSetupForGameSystemThread = false;
			isSucessSetupForGLThread = false;
			isSceneSwap = false;
			isSceneSetup = true;

			finishSceneChangeListener.onFinishSceneChange();
		}
		return result;
	}

	public boolean isSetup(){
		return isSceneSetup;
	}

	public boolean isSucessGLSetup(){
		return isSucessSetupForGLThread;
	}

	public boolean isSucessGameProcessSetup(){
		return isSucessSetupForGameSystemThread;
	}

	public static interface OnStartSceneChangeListener extends EventListener{
		public void onStartSceneChange();
	}

	public static interface OnFinishSceneChangeListener extends EventListener{
		public void onFinishSceneChange();
	}

	@Override
	public void onSceneChange(BaseSceneAbstract scene) {
		// The start listener runs before any field changes. isSceneSwap is written after nextScene
		// and deleteScene, so under volatile ordering a thread that sees it true also sees those
		// two fields; isSceneSetup false then halts forwarding.
		startSceneChangeListener.onStartSceneChange();
		nextScene = scene;
		deleteScene = this.scene;
		isSucessSetupForGLThread = false;
		isSucessSetupForGameSystemThread = false;
		isSceneSwap = true;
		isSceneSetup = false;
	}

}
