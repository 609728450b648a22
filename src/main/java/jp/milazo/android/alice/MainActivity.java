/*
 * Hosts the game: onCreate opens the database, sets up sound, the scene manager and a centred
 * surface view with quality and loading overlays, and surfaceCreated starts the GL, game and
 * observer threads once. Lifecycle calls are forwarded to those threads, and onDestroy stops the
 * game thread before the GL thread and closes the database last. Requests from the threads arrive
 * through the listener methods and are moved to the UI thread with runOnUiThread where they touch
 * views. Gallery pictures, purchases and chat callbacks update enemy or unit data and then ask the
 * game thread for a scene change.
 */
package jp.milazo.android.alice;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import com.melvodor.nakamap.sdk.Nakamap;

import java.io.InputStream;

import jp.milazo.android.alice.createarmy.CreateArmyDataSaveTest;
import jp.milazo.android.alice.database.DatabaseUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.Camera;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.FileUtil;
import jp.milazo.android.alice.system.GameProcessThread;
import jp.milazo.android.alice.system.HelperUtil;
import jp.milazo.android.alice.system.MySurfaceView;
import jp.milazo.android.alice.system.OpenGL;
import jp.milazo.android.alice.system.OpenGLThread;
import jp.milazo.android.alice.system.PlayerManagement;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.SceneManager;
import jp.milazo.android.alice.system.SystemObserverThread;
import jp.milazo.android.alice.system.SystemUtil;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.system.listener.OnCallBackLobiEventListener;
import jp.milazo.android.alice.system.listener.OnGameEndRequestListener;
import jp.milazo.android.alice.system.listener.OnRequestSaveImageGalleryListener;
import jp.milazo.android.alice.system.listener.OnRequestUpdateDatabaseListener;
import jp.milazo.android.alice.system.listener.OnResumeOpenGLThreadListener;
import jp.milazo.android.alice.system.listener.OnStartGalleryRequestListener;
import jp.milazo.android.alice.system.listener.OnSucessGLThreadInitilaizeListener;

/**
 * ゲームの起動Activity。データベース、サウンド、シーン管理、描画ビューと3つのスレッドを作り、
 * ゲームからの要求（ローディング表示、終了、ギャラリー、課金、ロビ）に応える。
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback,
		SceneManager.OnStartSceneChangeListener, SceneManager.OnFinishSceneChangeListener,
		OnGameEndRequestListener, OnStartGalleryRequestListener, OnRequestSaveImageGalleryListener,
		OnRequestUpdateDatabaseListener, OnSucessGLThreadInitilaizeListener, OnResumeOpenGLThreadListener,
		OnCallBackLobiEventListener, IabHelper.OnIabSetupFinishedListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * REQUEST_GALLERY is matched in onActivityResult; REQUEST_PURCHASE goes to launchPurchaseFlow,
	 * whose results reach HelperUtil first.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_PURCHASE = 2;
	/** 課金の種類 1:レアユニット 2:全ユニット 3:最大コスト の商品ID（0 はユニットの releasedId） */
	private static final String[] SKU = {null, "add.character.rare", "add.character.all", "add.cost.max"};

	/**
	 * Opened in onCreate and closed in onDestroy only after the worker threads have been joined.
	 */
	private SQLiteDatabase db;
	private SceneManager sceneManager;
	private MySurfaceView view;
	/**
	 * Width and height from getViewPort (box[2], box[3]); used for the view, its viewport and the
	 * GL thread.
	 */
	private int viewWidth, viewHeight;
	private OpenGLThread glThread;
	private GameProcessThread gameThread;
	private SystemObserverThread observer;
	/**
	 * qualityLayout stays visible until a quality is picked or GL reports it is initialised;
	 * loadingLayout also covers the game while paused.
	 */
	private View qualityLayout, loadingLayout;
	private AnimationDrawable[] loadingAnimations;
	/**
	 * isGLInitialized is written on the UI thread; isGameEnd makes finish() run once; isBGMPlaying
	 * records whether music was playing at the last onPause.
	 */
	private boolean isGLInitialized, isGameEnd, isBGMPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = new DatabaseUtil(this).getWritableDatabase();

		BGMUtil.setup(R.raw.class.getFields(), this, "bgm");
		// 効果音は onResume で読み込む
		SEUtil.onActive();
		Camera.onInitialize();
		SystemUtil.setup();

		Nakamap.init(this);
		Nakamap.setOnCallBackLobiEventListener(this);

		// The activity is passed as every listener argument, so scene events arrive at the methods
		// below.
		sceneManager = new SceneManager(db, this, this, this, this, this, this);

		// 画面に収まる最大の3:2の領域に描画する
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The OpenGL instance is built with null only to compute the viewport box.
		int[] box = new OpenGL(null).getViewPort(metrics.widthPixels, metrics.heightPixels);
		viewWidth = box[2];
		viewHeight = box[3];
		view = new MySurfaceView(this, sceneManager);
		view.setWindowViewPort(viewWidth, viewHeight, viewWidth, viewHeight);
		view.getHolder().addCallback(this);

		FrameLayout root = new FrameLayout(this);
		// The view gets exactly that size and is centred, so leftover screen space stays outside
		// it.
		root.addView(view, new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER));
		qualityLayout = getLayoutInflater().inflate(R.layout.layout_select_quality, root, false);
		loadingLayout = getLayoutInflater().inflate(R.layout.layout_loading, root, false);
		root.addView(qualityLayout);
		// Added last, so the loading cover draws above both the game view and the quality picker.
		root.addView(loadingLayout);
		setContentView(root);

		loadingAnimations = new AnimationDrawable[] {
				frames((ImageView) findViewById(R.id.loading_animation_imageView), R.drawable.load_anime_1_0,
						R.drawable.load_anime_1_1, R.drawable.load_anime_1_2, R.drawable.load_anime_1_3),
				frames((ImageView) findViewById(R.id.loading_animation_loading_font), R.drawable.loading_1,
						R.drawable.loading_2, R.drawable.loading_3, R.drawable.loading_4) };
		// Hidden at first so the quality picker is what shows before textures load.
		showLoading(false);

		findViewById(R.id.highQuality_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// High quality decodes full size at 32 bits per pixel; low quality uses 16 bits
				// and inSampleSize 2, so a 512x512 image loads as 256x256.
				onSelectQuality(Bitmap.Config.ARGB_8888, 1);
			}
		});
		findViewById(R.id.lowQuality_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectQuality(Bitmap.Config.ARGB_4444, 2);
			}
		});

		HelperUtil.setup(this, this);
	}

	private AnimationDrawable frames(ImageView imageView, int... ids) {
		AnimationDrawable animation = new AnimationDrawable();
		for (int id : ids) {
			// Each frame lasts 150 ms, so four frames cycle every 600 ms.
			animation.addFrame(getResources().getDrawable(id), 150);
		}
		imageView.setImageDrawable(animation);
		return animation;
	}

	/** ローディング表示（一時停止中の覆いを兼ねる）の表示切替 */
	private void showLoading(boolean show) {
		loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		for (AnimationDrawable animation : loadingAnimations) {
			if (show) animation.start(); else animation.stop();
		}
	}

	/** 描画品質を決めてから、GLスレッドに全テクスチャを読み込ませる */
	private void onSelectQuality(Bitmap.Config config, int sampleSize) {
		// Ignored before surfaceCreated has made the GL thread, and after the first choice hides
		// the picker, so a double tap loads textures once.
		if (glThread == null || qualityLayout.getVisibility() != View.VISIBLE) return;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the bitmap at its pixel size regardless of screen density.
		options.inScaled = false;
		options.inPreferredConfig = config;
		options.inSampleSize = sampleSize;
		ResourceManager.setTextureQuality(options);
		qualityLayout.setVisibility(View.GONE);
		showLoading(true);
		glThread.onSelectDrawingQuality();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated runs again whenever the surface is recreated; threads are made only the
		// first time, and afterwards surfaceDestroyed and onResume pause and resume them.
		if (glThread != null) return;
		// GLスレッドは描画の度にゲームスレッドを起こし、シーン切替で待つ両者は監視スレッドが起こす
		glThread = new OpenGLThread(holder, this, sceneManager, viewWidth, viewHeight, this, this);
		gameThread = new GameProcessThread(sceneManager);
		glThread.setGameProcessThread(gameThread);
		observer = new SystemObserverThread();
		observer.setOpenGLThread(glThread);
		observer.setGameProcessThread(gameThread);
		observer.setSceneManager(sceneManager);
		glThread.start();
		gameThread.start();
		observer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (glThread != null) glThread.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The threads exist only once the first surface has been created.
		if (glThread != null) {
			// 監視スレッドを先に再開する（シーン切替で待つGLスレッドを起こせるのはこれだけ）
			observer.onResume();
			glThread.onResume();
			gameThread.onResume();
		}
		// Music resumes only if it was playing when the activity paused.
		if (isBGMPlaying) BGMUtil.play();
		SEUtil.resume(R.raw.class.getFields(), this, "se");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (glThread != null) {
			glThread.onPause();
			gameThread.onPause();
			observer.onPause();
			// The cover appears only once initialised; before that the picker or loading screen is
			// already showing.
			if (isGLInitialized) showLoading(true);
		}
		// 止めていたBGMは再開しない
		isBGMPlaying = BGMUtil.getState() == BGMUtil.STATE_PLAY;
		if (isBGMPlaying) BGMUtil.pause();
		SEUtil.pause();
	}

	@Override
	protected void onDestroy() {
		if (glThread != null) {
			// ゲームスレッドは終了時に現在のシーンを保存する。データベースを閉じる前と、
			// GLスレッドがユニット管理を消す前に終わらせる
			gameThread.onDestroy();
			gameThread.interrupt();
			glThread.onDestroy();
			try {
				// Interrupting wakes a thread that is waiting; if this thread is itself
				// interrupted while joining, the remaining joins are skipped and only a log line
				// is written.
				gameThread.join();
				glThread.interrupt();
				glThread.join();
			} catch (InterruptedException e) {
				Log.e(TAG, "interrupted while stopping threads");
			}
			// Stopped last because it is what wakes the other two when they wait on a scene
			// change.
			observer.onDestroy();
		}
		HelperUtil.destroy();
		BGMUtil.destroy();
		db.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ゲーム中の戻るキーは各シーンの確認ダイアログを開く。終了は onGameEndRequest から
		if (keyCode == KeyEvent.KEYCODE_BACK && isGLInitialized) {
			sceneManager.onKeyDown(keyCode, event);
			return true;
		}
		// Before initialisation the back key gets the default handling, which finishes the
		// activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper returns true for results it consumed, so purchase results stop here.
		if (HelperUtil.getInstance() != null && HelperUtil.getInstance().handleActivityResult(requestCode, resultCode, data)) return;
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick with a URI goes on; anything else is dropped silently.
		if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null || data.getData() == null) return;
		Bitmap bmp = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 色をそのまま読む（アルファの掛け算で色が変わらないように）
			options.inPremultiplied = false;
			options.inScaled = false;
			// decodeStream yields null for data it cannot decode, which ends in the toast below.
			bmp = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "cannot read the picture " + data.getData(), e);
		}
		// The picture goes through FileUtil.BitmapLoad and is accepted only if tankBitmapLoadData
		// returns true; then the game thread is asked to change scene.
		if (bmp != null && EnemyUnitManager.tankBitmapLoadData(new FileUtil().BitmapLoad(bmp))) {
			gameThread.onSceneChangeRequestFromLobi();
		} else {
			Toast.makeText(this, "この画像は読み込めません", Toast.LENGTH_SHORT).show();
		}
	}

	/** ゲームスレッドから。シーン切替中はローディングを表示する */
	@Override
	public void onStartSceneChange() {
		runOnUiThread(new Runnable() {
			public void run() {
				showLoading(true);
			}
		});
	}

	/** 監視スレッドから */
	@Override
	public void onFinishSceneChange() {
		runOnUiThread(new Runnable() {
			public void run() {
				showLoading(false);
			}
		});
	}

	/** ゲームスレッドから、終了確認の後は毎フレーム呼ばれる */
	@Override
	public void onGameEndRequest() {
		// Without this flag, each frame after confirmation would post another finish().
		if (isGameEnd) return;
		isGameEnd = true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	/** ゲームスレッドから。対戦用の画像を選ぶ */
	@Override
	public void onStartGalleryRequest() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_GALLERY);
			}
		});
	}

	/** 部隊作成画面（UIスレッド）から。今の部隊を画像にしてギャラリーへ保存する */
	@Override
	public void onRequestSaveImageGallery() {
		// 10, 11番目は tankBitmapLoadData がこの端末で確かめる端末ID
		String id = PlayerManagement.getInfo().deviceId;
		// Example: a 14-character id splits into its first 7 and last 7 characters, each prefixed
		// with "f" to make 8 digits; any other length or null writes "ffffffff" twice.
		boolean isIdInImage = id != null && id.length() == 14;
		String[] hex = CreateArmyDataSaveTest.toBitmapData(UnitManager.getActiveUnitsOnCreateMenu(),
				isIdInImage ? "f" + id.substring(0, 7) : "ffffffff", isIdInImage ? "f" + id.substring(7) : "ffffffff");
		String path = new FileUtil().insertBitmap(this, hex);
		Toast.makeText(this, path != null ? "保存しました " + path : "保存できませんでした", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 課金ウィンドウ（UIスレッド）から。kind 0:unitId のユニット 1:レアユニット 2:全ユニット 3:最大コスト。
	 * 支払われた時だけデータベースを変え、部隊作成画面を読み直させる
	 */
	@Override
	public void onRequestUpdateDatabase(final int kind, final int unitId) {
		// Kind 0 buys the unit's own releasedId, such as "add.character.22" for UnitInfo22; kinds
		// 1 to 3 index SKU, so kind 2 buys "add.character.all".
		String sku = kind == 0 ? BaseUnitInfoAbstract.getInfo(db, unitId).releasedId : SKU[kind];
		HelperUtil.getInstance().launchPurchaseFlow(this, sku, REQUEST_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure()) {
					Toast.makeText(MainActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				if (kind == 3) {
					// The maximum-cost purchase calls PlayerManagement.updateInfo(db) and leaves
					// unit rows alone.
					PlayerManagement.updateInfo(db);
				} else {
					for (BaseUnitInfoAbstract unit : BaseUnitInfoAbstract.getAllInfo(db)) {
						// Only locked units change: kind 2 unlocks all of them, kind 1 those with
						// rare == 2, and any kind also the unit whose _id is unitId. With kind 1,
						// UnitInfo22 (rare 1) and UnitInfo23 (rare 0) stay locked unless unitId
						// names them.
						if (!unit.unlock && (kind == 2 || (kind == 1 && unit.rare == 2) || unit._id == unitId)) {
							unit.unlock = true;
							DatabaseUtil.update(db, BaseUnitInfoAbstract.TABLE_NAME, BaseUnitInfoAbstract._ID, unit._id, unit.getContentValues());
						}
					}
				}
				gameThread.onSceneChangeRequestFromLobi();
			}
		});
	}

	/** GLスレッドから。タイトルが出来たので開始時の表示を消す */
	@Override
	public void onSucessGLThreadInitilaize() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Set on the UI thread, where onKeyDown and onPause read it.
				isGLInitialized = true;
				qualityLayout.setVisibility(View.GONE);
				showLoading(false);
			}
		});
	}

	/** GLスレッドから。再開後の最初の描画が済んだので覆いを消す */
	@Override
	public void onResumeOpenGLThread() {
		// A resume ends the same way as startup: flag set, picker and loading cover hidden.
		onSucessGLThreadInitilaize();
	}

	/** ロビから。本文の # の後の [a…c] が対戦相手の部隊 */
	@Override
	public void onCallBackLobi(String body, String title) {
		// Example: body "x #abc [a12c] end" has '#' at 2, so start is 7, end is 12 and "[a12c]" is
		// passed on. Without '#', indexOf gives -1 and the search starts at 0, which is why the
		// check below tests '#' again.
		int start = body.indexOf("[a", body.indexOf('#') + 1);
		int end = body.indexOf(']', start);
		// A missing "[a" leaves start at -1 and indexOf(']', -1) searches from 0, so start >= 0
		// must be checked too.
		if (body.indexOf('#') >= 0 && start >= 0 && end >= 0
				&& EnemyUnitManager.tankLobiLoadData(body.substring(start, end + 1))) {
			gameThread.onSceneChangeRequestFromLobi();
		}
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		// Only logs the result of billing setup.
		Log.d(TAG, "billing setup: " + result.getMessage());
	}
}
