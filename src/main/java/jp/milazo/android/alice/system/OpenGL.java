package jp.milazo.android.alice.system;

import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Owns the EGL display, context and window surface for one SurfaceHolder and exposes the GL
 * interfaces built on them. onInitialize must run first, on the thread that will draw, because it
 * makes the context current on the calling thread. onPause destroys only the surface and keeps the
 * context, and onResume rebuilds the surface from the current holder, so setSurfaceHolder must be
 * called before resuming if the holder has changed. onDestroy releases the surface, then the
 * context, then the display.
 */
public class OpenGL {
	private static final String TAG = OpenGL.class.getSimpleName();

	/** EGLインスタンス */
	private EGL10 egl;

	/** EGLの各種ハンドル */
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;
	private EGLConfig eglConfig;

	/** OpenGL ES11系 */
	private GL10 gl;
	private GL11 gl11;
	
	private SurfaceHolder holder;
	
	private boolean isPause;

	public OpenGL(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
	}
	
	/**
	 * OpenGLControllerに対して新しいSurfaceHolderを設定します。
	 * @param holder
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		Log.d(TAG, "set sucucess new surfaceHolder");
		this.holder = holder;
	}
	
	public void onInitialize() {
		//EGL初期化
		egl = (EGL10)EGLContext.getEGL();
		
		//EGLAPIとネイティブ環境のwindowを接続
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		
		//接続先のVersionを取得
		int[] version = new int[]{-1, -1};
		if (!egl.eglInitialize(eglDisplay, version)) {
			Log.e(TAG, "=== EGL_INITIALZE ERROR ===");
		} else {
			
			//読み込むConfigを取得
			EGLConfig[] configs = new EGLConfig[1];
			int[] num = new int[1];
			// An attribute list holding only EGL_NONE puts no limits on the config, and only the
			// first match is kept.
			int[] configSpec = new int[]{EGL10.EGL_NONE};
			if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, num)) {
				Log.e(TAG, "=== EGL_CONFIG ERROR ===");
			} else {
				eglConfig = configs[0];
				// A context left from an earlier call is reused, not recreated; only the surface
				// is built anew.
				if (eglContext == null) {
					//Contextを作成
					eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
							EGL10.EGL_NO_CONTEXT, null);

					if (eglContext == EGL10.EGL_NO_CONTEXT) {
						Log.e(TAG, "=== NOT SUCCESS EGL_CONTEXT ERROR ===");
						return;
					}
				} else {
					Log.i(TAG, "Not create eglContext");
				}
				
				//Surfaceを生成
				eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
				
				if (eglSurface == EGL10.EGL_NO_SURFACE) {
					Log.e(TAG, "=== NOT SUCCESS EGL_SURFACE ERROR ===");
				} else {
					
					//OpenGLを取得
					gl = (GL10) eglContext.getGL();
					gl11 = (GL11) gl;
					
					//結合
					if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
							eglContext)) {
						Log.e(TAG, "=== NOT SUCCESS EGL_MAKE_CURRENT ERROR ===");
					}
				}
			}
		}
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (this.eglSurface != null) {
			// The surface and context are unbound from this thread before they are destroyed.
			this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);

			this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
			this.eglSurface = null;
		}

		if (this.eglContext != null) {
			this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
			this.eglContext = null;
		}

		if (this.eglDisplay != null) {
			this.egl.eglTerminate(this.eglDisplay);
			this.eglDisplay = null;
		}
	}
	
	public void onPause() {
		// The flag makes repeated pauses harmless: the surface is destroyed only once, and
		// swapBuffer stops presenting until resume.
		if (!isPause) {
			Log.d(TAG, "onPause");
			
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT); 
			egl.eglDestroySurface(eglDisplay, this.eglSurface);
			eglSurface = null;
			isPause = true;
		}
	}
	
	/**
	 * @return 復帰に成功したかを返す　成功した場合はtrue
	 */
	public boolean onResume() {
		boolean isSuccess = false;
		// Returns true only on the call that ends a pause, so callers can react once to a restored
		// surface; any other call does nothing.
		if (isPause) {
			Log.d(TAG, "onResume");
			eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
			//結合
			egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
					eglContext);
			isPause = false;
			isSuccess = true;
		}
		return isSuccess;
	}

	public GL10 getGL10() {
		return gl;
	}

	public GL11 getGL11() {
		return gl11;
	}
	
	/**
	 * 画面サイズから3:2の比率で収まる表示領域を求め、int[4]の配列にして返す
	 * {座標オフセットx, 座標オフセットy, res_width, res_height}
	 * 
	 * @param defalutWdith
	 * @param deafultHeight
	 */
	public int[] getViewPort(int defalutWdith, int deafultHeight) {
        int res_width = 0;
        int res_height = 0;

        //3:2の比率を保ったまま画面サイズに達するまで広げる
        while (res_width < defalutWdith && res_height < deafultHeight) {
            res_width += 3;
            res_height += 2;
        }

        int _x = (defalutWdith - res_width) / 2;
        int _y = (deafultHeight - res_height) / 2;
        
        int[] mappingInfo = new int[]{_x, _y, res_width, res_height};
		return mappingInfo;
	}

	/**
	 * 画面をクリアします
	 */
	public void clear() {
		if (gl != null) {
			gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f); // フレームバッファをクリアするときの色を決定
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // フレームバッファとデプスバッファをクリア
		}
	}
	
	/**
	 * カメラを更新します
	 */
	public void camera() {
		if (gl != null) {
			//カメラの更新
			gl.glMatrixMode(GL10.GL_PROJECTION); // これ以降操作するのは射影変換
			// The projection matrix is reset to identity before Camera.onUpdate runs.
			gl.glLoadIdentity(); //単位行列を読み込む
			
			//カメラを更新
			Camera.onUpdate(gl11);
		}
	}

	public void swapBuffer() {
		if (!isPause)egl.eglSwapBuffers(eglDisplay, eglSurface);
	}
	
	public boolean isPause() {
		return isPause;
	}
}
