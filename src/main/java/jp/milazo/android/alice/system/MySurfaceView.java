/*
 * Takes touch input for the game surface and feeds it to the scene manager and the camera. Each
 * touch is turned into world coordinates and handed to the scene manager, then passed to a gesture
 * detector and a scale detector, which call back into this class. Pinches zoom the camera and
 * one-finger scrolls move it. The window size used for the conversion comes from
 * setWindowViewPort, so that call must happen before touches arrive.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

/**
 * ゲーム描画用の{@link SurfaceView}です。
 * Activityの{@Code setContentView()}を使って画面に表示します。
 */
public class MySurfaceView extends SurfaceView implements ScaleGestureDetector.OnScaleGestureListener,
		GestureDetector.OnGestureListener {
	
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	
	/** シーン管理クラス */
	private SceneManager sceneManager;
	
	/** デフォルトのWindowサイズ*/
	private int mDefaultWindowWidth, mDefaultWindowHeight;
	
	
	/** リサイズされたWindowのサイズ*/
	private int mResizeWindowWidth, mResizeWindowHeight;
	
	
	// ワールド座標の幅や高さ
	private float cameraWidth;
	
	private float cameraHeight;

	/** 前回のピンチ幅 */
	float oldCurrent;

	public MySurfaceView(Context context, SceneManager sm) {
		super(context);
		setFocusable(true);
		sceneManager = sm;
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		
		gestureDetector = new GestureDetector(context, this);
		
		cameraWidth = Camera.getWidth();
		cameraHeight = Camera.getHight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isSuccessTouched = false;
		
		if (sceneManager != null) {
			//タッチイベント処理ーーーーーーーーーーーー
			
			// ワールド座標の幅や高さ
			cameraWidth = 3;
			cameraHeight = 2;
			
			// タッチした座標をワールド座標に変換します.
			float tapX = (event.getX()/mDefaultWindowWidth)*cameraWidth - (cameraWidth/2);
			float tapY = (event.getY()/mDefaultWindowHeight)*(-cameraHeight) + (cameraHeight/2);
			sceneManager.onTouchEvent(event, tapX, tapY);
			
			gestureDetector.onTouchEvent(event);
			scaleGestureDetector.onTouchEvent(event);
			isSuccessTouched = true;
		}

		return isSuccessTouched;
	}
	
	/**
	 * カメラ変更とwindowサイズの再割り当て処理用
	 * @param defaultWindowWidth
	 * @param defaultWindowHeight
	 * @param resizeWindowWidth
	 * @param resizeWindowHeight
	 */
	public void setWindowViewPort(int defaultWindowWidth, int defaultWindowHeight, 
			int resizeWindowWidth, int resizeWindowHeight) {
		mDefaultWindowWidth = defaultWindowWidth;
		mDefaultWindowHeight = defaultWindowHeight;
		mResizeWindowWidth = resizeWindowWidth;
		mResizeWindowHeight = resizeWindowHeight;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Zoom follows the change in finger span since the previous callback, so onScaleBegin must
		// reset oldCurrent. A span going from 200 to 230 gives 30 and calls pitchiout; a span
		// going from 230 to 210 gives -20 and calls pitchiin.
		float nowCurrent = detector.getCurrentSpan();
		float current = nowCurrent - oldCurrent;
		oldCurrent = nowCurrent;
		if (current >= 0) Camera.pitchiout(current);
		else Camera.pitchiin(current);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		oldCurrent = detector.getCurrentSpan();
		return (sceneManager != null) ? sceneManager.onScaleBegin(detector) : true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (sceneManager != null) sceneManager.onScaleEnd(detector);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (sceneManager != null) sceneManager.onFling(e1, e2, velocityX, velocityY, mDefaultWindowWidth, mDefaultWindowHeight);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (sceneManager != null) sceneManager.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (sceneManager != null) sceneManager.onScroll(e1, e2, distanceX, distanceY);
		// Only a one-finger scroll moves the camera. With two or more pointers the camera stays
		// where it is and true is returned.
		if (e2.getPointerCount() == 1) {
			Camera.setMoveCamera(distanceX, distanceY);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
