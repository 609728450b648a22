/*
 * Drives all OpenGL work on one thread in three phases. First it sets up EGL and redraws a title
 * background each frame until onSelectDrawingQuality or onDestroy is called. Then it loads game
 * data and GPU resources, sets the title scene and reports success to its listener. Then it
 * renders frames while the scene manager is set up, waking the game process thread after each swap
 * so that logic and drawing take turns. After onDestroy it tears down the managers and resources,
 * and last of all the EGL state.
 */
package jp.milazo.android.alice.system;

import android.content.Context;
import android.view.SurfaceHolder;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.R;
import jp.milazo.android.alice.drawobject.StringFontDrawingObject;
import jp.milazo.android.alice.scene.SceneTitle;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.system.listener.OnResumeOpenGLThreadListener;
import jp.milazo.android.alice.system.listener.OnSucessGLThreadInitilaizeListener;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

/**
 * OpenGLのGLSurfaceView代わりとなるクラス 最初に少し独自処理を行う
 */
public class OpenGLThread extends Thread {
	/** OpenGLコントローラ */
	private OpenGL mOpenGL;

	/** SurfaceHolder */
	private SurfaceHolder holder;

	/** Context */
	private Context context;

	/** GL11インスタンス */
	private GL11 gl;

	/** 終了フラグ */
	private boolean isDestroy;

	/** Pause判定 */
	private boolean isPause;

	private boolean kill;

	/** 初期化成功判定 */
	private boolean isSucessInitialize = false;

	/** シーン管理クラス */
	private SceneManager sceneManager;

	/** 画面サイズ */
	private int windowWidth, windowHeight;
	
	/** リソースマネージャー */
	private ResourceManager mResourceManager ;
	
	private GameProcessThread gameProcessThread;
	
	private OnSucessGLThreadInitilaizeListener sucessGLThreadInitilaizeListener;
	
	private OnResumeOpenGLThreadListener resumeOpenGLThreadListener;
	
	private boolean isSelectDrawingQuality;

	public OpenGLThread(SurfaceHolder h, Context c, SceneManager sm, int w, int h2, OnSucessGLThreadInitilaizeListener l, OnResumeOpenGLThreadListener resumel) {
		holder = h;
		context = c;
		sceneManager = sm;
		windowWidth = w;
		windowHeight = h2;
		
		mResourceManager = new ResourceManager();
		
		sucessGLThreadInitilaizeListener = l;
		resumeOpenGLThreadListener = resumel;
	}
	
	/**
	 * gameProcessスレッドを設定する
	 * @param gpt
	 */
	public void setGameProcessThread(GameProcessThread gpt) {
		gameProcessThread = gpt;
	}
	
	/**
	 * 指定されたwindowのwidthとheightの中で画面を表示するのに必要な表示領域を返す
	 * OpenGLが未生成の場合はnull
	 * @param w
	 * @param h
	 */
	public int[] getWindowViewPort(int w, int h) {
		return (mOpenGL != null) ? mOpenGL.getViewPort(w, h) : null;
	}

	/**
	 * The whole method holds this thread's monitor, so the wait() in the loop releases it and
	 * onNotify can wake the loop.
	 */
	@Override
	public synchronized void run() {
		//GLセットアップ
		mOpenGL = new OpenGL(holder);
		mOpenGL.onInitialize();
		gl = mOpenGL.getGL11();
		
		//タイトル画面の背景を読み込み
		int bg = GLUtil.loadTexture(gl, context, R.drawable.title_bg);
		
		//タイトル画面のローデイング用頂点データ操作
		int[] vbo = GLUtil.createVerticesBufferObject(gl);
		
		//処理分岐判定をする前のメインループ
		while (!isSelectDrawingQuality && !isDestroy) {
			// While not paused, each pass first calls mOpenGL.onResume, which rebuilds the surface
			// only if an earlier pass paused it. While paused, each pass releases the surface
			// (only the first time has any effect) and sleeps 10 ms.
			if (!isPause) {
				//再開後の復帰処理メソッド呼び出し
				mOpenGL.onResume();
				
				mOpenGL.clear();

				//カメラ更新
				mOpenGL.camera();
				
				//GLを使う場所を宣言
				gl.glMatrixMode(GL11.GL_MODELVIEW); // これ以降操作するのはModelView変換
				gl.glLoadIdentity();
				
				//タイトルのローデイング画面描画
				GLUtil.draw2D(gl, bg, vbo, 0, 0, 3.0f, 2.0f);

				//画面更新
				mOpenGL.swapBuffer();
				
			} else {
				mOpenGL.onPause();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		//読み込んだデータを解放する
		GLUtil.deleteTexture(gl, bg);
		// The loading-screen texture and buffer are freed before the global resources are created,
		// so they live only during the first phase.
		GLUtil.deleteVerticesBufferObject(gl, vbo);
		
		//タンクの基本ステータスの列挙とロード
		TankManager.load(context);
		
		//ステージデータをゲームに読み込む
		StageDataManager.load(context);
		
		// リソースファイルの名前を指定
		mResourceManager.setDebugble(false);
		mResourceManager.onCreate(gl, "global", context);

		//VBOを作りゲーム全体で使う頂点データ操作を生成
		mResourceManager.onCreateVerticesBufferObject(gl);
		
		// フォント系情報初期化
		StringFontDrawingObject.createStringFontResrouce(mResourceManager);
		
		//シーン初期化
		sceneManager.setResourceManager(mResourceManager);
			
		//タイトル画面のセット
		sceneManager.setSecene(gl, context, new SceneTitle());

		// ビューポートをここでセット！
		//※ここのサイズは動作している端末のサイズ
		gl.glViewport(0, 0, windowWidth, windowHeight);
		
		// Uses the vertex buffer created above, so it must come after
		// onCreateVerticesBufferObject.
		SystemUtil.createFrameFontObject(mResourceManager.getVerticesBufferObject());
		
		//エフェクトのセットアップ
		EffectManager.onSetup(gl, context, mResourceManager);

		// 全てのタンクを作成
		TankManager.createAllTankResrouce(gl, mResourceManager, context);
		
		// タンクの選択状態を作成
		TankManager.setSelectTank(mResourceManager);
		
		// 敵タンクを作成
		EnemyTankManager.onCreateTank(mResourceManager);
		
		// 全てのユニットの情報を作成
		UnitManager.createAllUnitResrouce(gl, mResourceManager, context);
		
		//初期化成功
		isSucessInitialize  = true;
		
		//初期化完了を通知
		sucessGLThreadInitilaizeListener.onSucessGLThreadInitilaize();

		try {
			while (!isDestroy) {
				if (!isPause) {
					// A frame is drawn only once the scene manager reports it is set up. After the
					// swap, the game process thread is woken to run its next update.
					if (sceneManager.isSetup() == true) {
						// True only on the first frame after a pause, so the resume listener below
						// fires once per resume, after that frame has been shown.
						boolean isResume = mOpenGL.onResume();
						
						mOpenGL.clear();
						
						//カメラ更新
						mOpenGL.camera();
						
						gl.glMatrixMode(GL11.GL_MODELVIEW); // これ以降操作するのはModelView変換
						gl.glLoadIdentity();
						
						//描画
						sceneManager.onDraw(gl);
						
						//外部インターフェース描画
						sceneManager.onIterfaceDraw(gl);
						
						//描画関係のユーティリティ描画
						SystemUtil.onDraw(gl);
						
						//画面更新
						mOpenGL.swapBuffer();

						// Processスレッドを再開させる
						gameProcessThread.onNotify();
						
						//描画ユーティリティ更新
						SystemUtil.onUpdate();
						
						if (isResume) {
							resumeOpenGLThreadListener.onResumeOpenGLThread();
						}
					}

					// When the scene manager reports a scene setup, the loop blocks until another
					// thread calls onNotify. An interrupt ends the loop and goes straight to
					// teardown.
					if (sceneManager.onSceneSetup(gl, context)) {
						wait();
					}
				} else {
					mOpenGL.onPause();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Teardown runs after the loop whether it ended by onDestroy or by an interrupt. It frees
		// the scene, managers and resources while the GL context is still alive, and destroys EGL
		// last.
		sceneManager.onDestroyFromGL(gl, context);
		
		//ユニットマネージャ削除
		UnitManager.onDeleteManager();
		
		//敵ユニットマネージャ削除
		EnemyUnitManager.onDeleteManager();
		
		EffectManager.onManagerDestroy();

		// リソースを解放
		SystemUtil.deleteFrameFontObject(gl);

		// タンクを削除
		TankManager.deleteAllTankResource(gl, mResourceManager);
		
		// ユニットタンクマネージャを削除
		TankManager.onDeleteManager();
		
		// 敵タンクマネージャを削除
		EnemyTankManager.onDeleteManager();
		
		// プレイヤー情報を削除
		PlayerManagement.onDelete();
		
		//ステージデータ情報を削除する
		StageDataManager.delete();
		
		//ユニットのリソースを削除
		UnitManager.deleteAllUtintResource(gl, mResourceManager);
		
		//リソースマネージャー削除
		mResourceManager.onDestroy(gl);

		//OpenGLの破棄
		mOpenGL.onDestroy();

		//各インスタンスデストロイ
		holder = null;
		context = null;
		gl = null;
	}

	/**
	 * Blocks the caller until the render loop has run OpenGL.onPause and destroyed the surface, so
	 * the next render pass can rebuild it. Only then is the pause flag cleared.
	 */
	public void onResume() {
		if (isPause) {
			while (true) {
				if (mOpenGL.isPause()) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		isPause = false;
	}

	public void onPause() {
		isPause = true;
		if (!isSelectDrawingQuality) kill = true;
	}

	public void onDestroy() {
		isDestroy = true;
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * Wakes the render loop only if it is blocked in wait; a call at any other time has no effect.
	 */
	public synchronized void onNotify() {
		if (getState() == Thread.State.WAITING) {
			notify();
		}
	}
	
	/**
	 * 初期化が成功したかを判定する
	 * @return
	 */
	public boolean isSucessInitialize() {
		return isSucessInitialize;
	}
	
	/**
	 * 描画品質の選択完了を設定し、最初のループを抜けさせる
	 */
	public void onSelectDrawingQuality() {
		// Ends the title loading loop. The next pass leaves it and starts loading game resources.
		isSelectDrawingQuality = true;
	}
}
