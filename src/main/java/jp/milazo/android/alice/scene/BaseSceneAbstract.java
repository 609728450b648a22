package jp.milazo.android.alice.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.EventListener;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.listener.OnGameEndRequestListener;
import jp.milazo.android.alice.system.listener.OnRequestSaveImageGalleryListener;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;
import jp.milazo.android.alice.system.listener.OnStartGalleryRequestListener;

/**
 * シーン遷移を行う為の Object です。
 * <br><br>
 * このクラスはすべてのシーンのクラスの基底クラスです。
 * ユーザからの任意の入力があった場合のイベント処理のメソッド({@link #onTouchEvent(MotionEvent, float, float)})
 * シーンが更新された場合のイベント処理のメソッド({@link #onUpdate(boolean)})
 * 描画処理のメソッド({@link #onDraw(GL11)} {@link #onInterfaceDraw(GL11)})
 * などを各クラスと合わせて使用します。
 * <br><br>
 * <p>データベースからのデータの読出しなどの操作は
 * {@link #onFirstInitializationProcess(SQLiteDatabase)}
 * 内で行います。</p>
 * <p>シーン切り替え時のデータベース更新を行う場合は
 * {@link #onFinishSceneUpdate(SQLiteDatabase)} 内で行います。</p>
 */
public abstract class BaseSceneAbstract{

	/** ゲームの終了リクエストを送るリスナー */
	protected OnGameEndRequestListener gameEndRequestListener;

	/**
	 * Listener used to ask for the gallery to start.
	 */
	protected OnStartGalleryRequestListener startGalleryRequestListener;

	/** 画面の画像をギャラリーへ保存するリスナーです */
	protected OnRequestSaveImageGalleryListener requestSaveImageGalleryListener;

	/** データベース更新リクエストを送るリスナー */
	protected OnRequestUpdateDatabaseListener requestUpdateDatabaseListener;

	/** シーン切り替えのリクエストを送るリスナー*/
	protected OnSceneChangeListener sceneChangeListener;

	/** リソースファイルを保持する */
	protected ResourceManager resourceManager;

	/** シーン切り替えを行う際に呼び出される Listener です。 */
	public interface OnSceneChangeListener extends EventListener{
		/**
		 * シーン切り替えを行う際に呼ばれる。
		 * @param nextScene 切り替えを行う後のシーンクラスのオブジェクト
		 */
		public void onSceneChange(BaseSceneAbstract nextScene);
	}

	/** ResourceManager に渡すシーンコードネーム */
	protected String sceneCodeName = "not setting";

	/**
	 * はじめにシーンクラスが更新された際に呼び出されるメソッド
	 * <br><br>
	 * データベースからのデータの読み出しなどを行います。
	 * @param db データベースオブジェクト
	 */
	public void onFirstInitializationProcess(SQLiteDatabase db){}

	/**
	 * 初期化を行う際に呼ばれるメソッド
	 * <br><br>
	 * 具体的には以下のような変数を対象に初期化します。
	 * <ul>
	 * <li> ドローオブジェクトの座標
	 * <li> ドローオブジェクトの速度
	 * <li> ドローオブジェクトのアングル
	 * </ul>
	 */
	public abstract void onInitialization();

	/**
	 * オブジェクトの生成処理を行う際に呼ばれるメソッド
	 * <br> <br> これをもとにdrawメソッドが呼ばれる環境を用意します。
	 */
	public abstract void onCreateObject();

	/**
	 * シーン切り替え時に呼ばれるメソッド
	 * @param db データベースオブジェクト
	 */
	public void onFinishSceneUpdate(SQLiteDatabase db){

	}

	/**
	 * シーンの更新処理の際に呼ばれるメソッド
	 * <br><br>
	 * 座標計算、物理演算、エフェクトの更新処理をおこないます。
	 * @param isSeneChage シーンクラスの更新を行うか否か
	 */
	public abstract void onUpdate(boolean isSeneChage);

	/**
	 * 描画処理を行う際に呼ばれるメソッド
	 * ドローオブジェクトのdrawメソッドを呼び出します。
	 * @param gl GL11のインターフェース
	 */
	public abstract void onDraw(GL11 gl);

	/**
	 * インターフェースの描画を行う際に呼ばれるメソッドです。
	 * @param gl GL11のインターフェース
	 */
	public void onInterfaceDraw(GL11 gl){

	}

	/**
	 * タッチイベント処理が行われた際に呼ばれるメソッド
	 * @param event タッチイベント
	 * @param x X 軸の相対座標
	 * @param y Y 軸の相対座標
	 */
	public void onTouchEvent(MotionEvent event, float x, float y){

	}

	public void onLongPress(MotionEvent event){

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
		// The default returns false, meaning the scroll was not handled.
		return false;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector){
		// The default returns true so the detector keeps reporting the scale gesture to this
		// scene.
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detecotor){

	}

	/**
	 * フリック操作が行われた際に呼ばれる
	 * @param e1
	 * @param e2
	 * @param velocityX
	 * @param velocityY
	 * @param baseX 基準となる実画面幅
	 * @param baseY 基準となる実画面高さ
	 * @return フリックを処理した場合は true
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, float baseX, float baseY){
		// The default returns false; subclasses return true only when they act on the fling.
		return false;
	}

	public void onKeyDown(int keyCode, KeyEvent event){

	}

	/**
	 * ResouctManager を設定する。
	 * @param resMan リソースマネージャー
	 */
	public void setResourceManager( ResourceManager resMan ){

		// The manager is not loaded here; onCreateGLResource loads its textures under
		// sceneCodeName, so set it before that call.
		resourceManager = resMan;
	}

	/**
	 * resourceManager からテクスチャを読み込むメソッドです。
	 * @param gl GL11のインターフェース
	 * @param context コンテキスト
	 */
	public void onCreateGLResource(GL11 gl, Context context) {

		// Without a manager the scene gets no textures and this call does nothing.
		if(resourceManager != null) {

			// Textures are registered under sceneCodeName, and onDeleteGLResource must pass the
			// same name to free them.
			resourceManager.onCreate( gl, sceneCodeName, context );
		}
	}

	/**
	 * テクスチャオブジェクトを削除するメソッドです。
	 * このオブジェクトの参照も開放します。
	 * @param gl GL11のインターフェース
	 * @param context コンテキスト
	 */
	public void onDeleteGLResource(GL11 gl, Context context){

		// Safe to call twice: the reference is cleared below, so a second call skips onDestroy.
		if(resourceManager != null){

			resourceManager.onDestroy(gl, sceneCodeName);
		}

		// After this hasResouceManager returns false, and subclasses that read resourceManager
		// must not run until a new one is set.
		resourceManager = null;
	}

	/**
	 * ResourceManager に対して使用するコード名を取得します。
	 * @return コード名
	 */
	public String getSceneCodeName(){

		return sceneCodeName;
	}

	/**
	 * シーン切り替えリクエストを行う
	 * @param nextScene 次のシーンのオブジェクト
	 */
	public void onSceneChange( BaseSceneAbstract nextScene){

		// There is no null check, so the listener must be set first; calling this after
		// removeSceneChangeListener throws a NullPointerException.
		sceneChangeListener.onSceneChange( nextScene );
	}

	/**
	 * リソースマネージャーが設定済みか否か
	 * @return TRUE の場合はリソースマネージャーが設定されている
	 */
	public boolean hasResouceManager(){

		return resourceManager != null;
	}

	/**
	 * シーン切り替えの Listener を設定します。
	 * @param listener
	 */
	public void setSceneChangeListener(OnSceneChangeListener listener){

		sceneChangeListener = listener;
	}

	/**
	 * SceneChangeListener を削除します。
	 */
	public void removeSceneChangeListener(){

		sceneChangeListener = null;
	}

	public void setGameEndRequestListener(OnGameEndRequestListener listener){

		gameEndRequestListener = listener;
	}

	public void removeGameEndRequestListener(){

		gameEndRequestListener = null;
	}

	public void setStartGalleryRequestListener(OnStartGalleryRequestListener listener){

		startGalleryRequestListener = listener;
	}

	public void removeStartGalleryRequestListener(){

		startGalleryRequestListener = null;
	}

	public void setRequestSaveImageGallery(OnRequestSaveImageGalleryListener listener){

		requestSaveImageGalleryListener = listener;
	}

	public void removeRequsetSaveImageGallery(){

		requestSaveImageGalleryListener = null;
	}

	public void setRequestUpdateDatabaseListener(OnRequestUpdateDatabaseListener listener){

		requestUpdateDatabaseListener = listener;
	}

	public void removeRequestUpdateDatabaseListener(){

		requestUpdateDatabaseListener = null;
	}

	/**
	 * コンストラクタです。
	 * @param name シーンコードネーム <br>
	 * この名前をResouceManager に渡します。
	 */
	public BaseSceneAbstract(String name){

		// The name replaces the "not setting" default before any GL resource call, so every scene
		// loads and frees under its own key.
		sceneCodeName = name;
	}
}
