/*
 * Runs the army-building screen, where the player arranges units, checks their total cost and
 * chooses to sortie, reset the lineup, post an image, open chat or return to the title.
 * onCreateObject builds every window from resourceManager and onInitialization resets them, so
 * both need the resource manager and listeners set beforehand; onFirstInitializationProcess loads
 * unit data from the database. Touch, fling and back-key handlers mostly just record integer flags
 * (mMenuSelectFlag, mMenuSelectSetFontFlag, mSceneChangeFlag, mResetFlag,
 * isClickDeviceBackButton). onUpdate consumes those flags on the next frame to open windows, reset
 * or move units, or request a scene change. Scene changes and unit moves go ahead only when no
 * active unit stands on the ground.
 */
package jp.milazo.android.alice.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvodor.nakamap.sdk.Nakamap;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.createarmy.CreateArmyCostPointDraw;
import jp.milazo.android.alice.createarmy.CreateArmyMenuWindow;
import jp.milazo.android.alice.createarmy.CreateArmyOpening;
import jp.milazo.android.alice.createarmy.CreateArmyPostWindow;
import jp.milazo.android.alice.createarmy.CreateArmyUnitSelectWindow;
import jp.milazo.android.alice.createarmy.CreateArmyYesNoWindow;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.GlobalHelpWindow;
import jp.milazo.android.alice.drawobject.GlobalYesNoWindow;
import jp.milazo.android.alice.drawobject.StringFontDrawingObject;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.stageselect.StageDataManager;
import jp.milazo.android.alice.stageselect.StageSelectBackGroundDraw;
import jp.milazo.android.alice.system.Camera;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * 出撃場面、編成場面を表すクラスです。<br>
 * 主にこのクラス内のDrawableオブジェクトの表示、更新を行っています。
*/
public class SceneCreateArmy extends BaseSceneAbstract{

	/**タッチしてDrawableのメニューを選択した時のフラグ*/
	private int mMenuSelectFlag;
	/**タッチしてDrawableのメニューを選択する前にフォントを変更するためのフラグ*/
	private int mMenuSelectSetFontFlag;
	/**
	 * Set when a fling's first event is ACTION_DOWN and cleared on every exit of the ACTION_UP
	 * branch, so a fling is accepted only if it both started with a down event and passed the
	 * distance checks.
	 */
	private boolean mFlingFlag;

	/**
	 * Set by the reset confirmation in onTouchEvent; onUpdate then clears all active units and the
	 * cost total after updating the unit select window, and lowers the flag again.
	 */
	private boolean mResetFlag;

	/**編成場面と戦闘場面へ切り替わるフラグ*/
	private int mSceneChangeFlag;

	/**	背景 */
	private StageSelectBackGroundDraw mBackGround;
	/*-----------------------------------------------------------------------------------------------------*
	 * Drawable
	 *-----------------------------------------------------------------------------------------------------*/
	private CreateArmyMenuWindow mMenuWindow;
	/**軍編成のYesNoWindow*/
	private CreateArmyYesNoWindow mYesNoWindow;
	/**軍編成のUnitSelectWindow*/
	private CreateArmyUnitSelectWindow mUnitSelectWindow;
	/**軍編成のCost表示　**/
	private CreateArmyCostPointDraw mCostPointDraw;
	/**各場面のYesNoWindow*/
	private GlobalYesNoWindow mGlobalYesNoWindow;
	/**出撃場面の投稿画面*/
	private CreateArmyPostWindow mPostWindow;
	/**出撃場面のオープニング**/
	private CreateArmyOpening mOpening;
	/**共通のヘルプ画面*/
	private GlobalHelpWindow mHelpWindow;

	/*-----------------------------------------------------------------------------------------------------*
	 * その他Draw
	 *-----------------------------------------------------------------------------------------------------*/

	private BaseButtonDrawingObjectAbstract mHelpButton;

	/**	疑問符・補助	*/
	private int mTextureHelpSub;

	/**React On Click Hard button */
	private boolean isClickDeviceBackButton;
	/**networkのチェックフラグ。画像送信が可能かのチェックに使用される*/
	private boolean isNetworkConnect;

	/**ユニット情報のリスト*/
	private ArrayList<BaseUnitInfoAbstract> mUnitInfo;

	/**軍編成場面のコンストラクタです。*/
	public SceneCreateArmy(){

		// This code name keys the textures that the base class loads and releases through
		// ResourceManager onCreate and onDestroy.
		super("createarmy");
	}

	@Override
	public void onCreateGLResource(GL11 gl, Context context) {
		// Textures are loaded first, and only if a resource manager has been set; the network
		// check below does not depend on them.
		super.onCreateGLResource(gl,context);

		//Network Check
		ConnectivityManager mNetworkConnectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and then
		// isNetworkConnect keeps whatever value it already had (false until first set).
		NetworkInfo mNetworkInfo = mNetworkConnectionManager.getActiveNetworkInfo();
		if(mNetworkInfo != null && mNetworkInfo.isConnected()){
			isNetworkConnect = false;
			// A Bluetooth link counts as not connected; any other connected type counts as
			// connected. The result is passed to the post window's touch handling to decide
			// whether an image can be sent.
			switch (mNetworkInfo.getType()) {
				case ConnectivityManager.TYPE_BLUETOOTH:
					isNetworkConnect = false;
					break;
				default:
					isNetworkConnect = true;
		    }
		}
	}
	/**
	 * Objectの生成を行います。<br>
	 * {@link #onInitialization() OnInitialization}に処理を行う前に
	 * 各Drawable系のオブジェクトはnewで生成しておかなければなりません。
	 */
	@Override
	public void onCreateObject() {

		// Every constructor here reads resourceManager, so setResourceManager must come before
		// this call, and this call must come before onInitialization, which dereferences all these
		// fields.
		mMenuWindow = new CreateArmyMenuWindow(resourceManager);

		mBackGround = new StageSelectBackGroundDraw(resourceManager);

		mYesNoWindow = new CreateArmyYesNoWindow(resourceManager, "");

		mUnitSelectWindow = new CreateArmyUnitSelectWindow(resourceManager);

		// The listener is handed over at construction, so setRequestUpdateDatabaseListener must be
		// called before onCreateObject or the window keeps whatever the field held at this moment.
		mUnitSelectWindow.setRequesetUpdateDatabaseListener(requestUpdateDatabaseListener);

		mCostPointDraw = new CreateArmyCostPointDraw(resourceManager);

		mGlobalYesNoWindow = new GlobalYesNoWindow(resourceManager, "createarmy_title_window_font");

		mPostWindow = new CreateArmyPostWindow(resourceManager);

		mOpening = new CreateArmyOpening(resourceManager);

		mHelpWindow = new GlobalHelpWindow(resourceManager);

		// Position and size are left at zero because onDraw supplies them on every frame (1.35,
		// 0.85, 0.2 by 0.2).
		mHelpButton = new BaseButtonDrawingObjectAbstract("createarmy", "help", 0.f, 0.f, 0.f, 0.f, resourceManager );

		// Texture handle for the help auxiliary overlay, which onDraw shows only while the first
		// stage is not cleared.
		mTextureHelpSub = resourceManager.getDrawableItem("createarmy_help_auxiliary");
	}

	/**
	 * 各Drawableの初期化を行い、Position情報等を初期状態に戻します。
	 */
	@Override
	public void onInitialization() {
		TankManager.onInitialization();
		// Parks the tank at its down position for this screen; onFinishSceneUpdate moves it back
		// to 0 when leaving.
		TankManager.setTankPosition(0, TankManager.getTankDownPosition());

		mBackGround.onInitialization();
		mMenuWindow.onInitialization();
		mYesNoWindow.onInitialization();
		mUnitSelectWindow.onInitialization();
		mCostPointDraw.onInitialization();
		mGlobalYesNoWindow.onInitialization();
		mPostWindow.onInitialization();
		// The post window gets the save-image listener here, so setRequestSaveImageGallery must be
		// called before onInitialization.
		mPostWindow.setRequestSaveImageGalleryListener(requestSaveImageGalleryListener);
		mOpening.onInitialization();

		mHelpWindow.onInitialization();

		// -1 means no pending scene change; onUpdate's default case also returns any unknown value
		// to -1.
		mSceneChangeFlag = -1;
		mMenuSelectFlag = 0;
		mMenuSelectSetFontFlag = 0;
		mResetFlag = false;

		mHelpButton.onInitialization();
		this.isClickDeviceBackButton = false;

		mFlingFlag = false;

		/* BGM */
		if(!(BGMUtil.getNowPlayTitle().equals("bgm_01"))){

			// Skipped when bgm_01 is already playing, so re-entering the scene does not restart
			// the music.
			BGMUtil.play("bgm_01", true );
		}

	}

	/**
	 * 描画を行います。<br>
	 * 各Drawable系のonDrawを呼びます。
	 * @param gl OpenGLESのインターフェース
	 */
	@Override
	public void onDraw(GL11 gl) {

		mBackGround.onDraw(gl);

		// The auxiliary help overlay is drawn right after the background only until stage 0 has
		// been cleared.
		if(!StageDataManager.getInfo(0).isClear){

			GLUtil.draw2D(gl, mTextureHelpSub, resourceManager.getVerticesBufferObject(),
					0f, 0f, 3f, 2f,
					1.f, 1.f, 1.f, 1.f,
					0f, 0f, 0f, 0f, GLUtil.BLEND_ALPHA );
		}

		// Draw order sets the layering: background and units first, then cost, buttons and
		// windows, with the opening drawn last on top of everything.
		UnitManager.onCreateMenuDraw(gl);

		// While the unit select button is in its create state, the cost display also takes that
		// button's animated position and angle.
		if(!mUnitSelectWindow.mUnitSelectButton.mCreateFlag) {
			mCostPointDraw.onDraw(gl,mUnitSelectWindow.mUnitSelectButton.mCostAllNumber);
		} else {
			mCostPointDraw.onDraw(gl,mUnitSelectWindow.mUnitSelectButton.mCostAllNumber
					,mUnitSelectWindow.mUnitSelectButton.posxdraw
					,mUnitSelectWindow.mUnitSelectButton.posydraw
					,mUnitSelectWindow.mUnitSelectButton.angledraw);
		}
		mHelpButton.onDraw(gl, 1.35f, 0.85f, 0.2f, 0.2f, 1.0f);

		mMenuWindow.onDraw(gl);

		mUnitSelectWindow.onDraw(gl);

		mYesNoWindow.onDraw(gl);

		mPostWindow.onDraw(gl);

		mHelpWindow.onDraw(gl);

		mGlobalYesNoWindow.onDraw(gl);

		// The opening covers the whole screen until its mEndFlag is set.
		if(!mOpening.mEndFlag)mOpening.onDraw(gl);
	}

	@Override
	public void onUpdate(boolean isSeneChage) {

		// A true argument makes the scene replace itself with a fresh SceneCreateArmy instead of
		// running the frame.
		if(isSeneChage) {
			SceneCreateArmy nextScene = new SceneCreateArmy();

			onSceneChange(nextScene);

			mSceneChangeFlag = -1;
		}else {

			// While the opening runs, only the opening advances; onTouchEvent ignores touches
			// during this time too.
			if (!mOpening.mEndFlag) {
				mOpening.onUpdate();
			}else{

				mHelpWindow.onUpdate();
				// While help is open, only the global yes/no window updates, so flags set earlier
				// wait until help closes.
				if (mHelpWindow.mWindowState != 0) {
					mGlobalYesNoWindow.onUpdate();
				} else {

					// Units are fetched once per frame; cnt counts those standing on the ground
					// and is not reset between the two switch statements below, so a count made in
					// the first carries into the second.
					BaseUnitAbstracter[] units = UnitManager.getActiveUnitsOnCreateMenu();
					int cnt = 0;


					mHelpButton.onUpdate();

					/**シーン切り替えの処理  */
					switch (mSceneChangeFlag) {
						// Return to title, requested by the back-key dialog or the title menu. The
						// flag is cleared first, so if a unit is grounded the request is dropped
						// rather than retried: with two units, one grounded, cnt becomes 1 and no
						// change happens.
						case 1:
							mSceneChangeFlag = -1;
							/**地上に立っているユニットがいない場合のみシーンを切り替える  */
							if(units == null || units.length == 0){
								/**戦場軍が出ていない場合  */
							}else{
								for(int i = 0; i < units.length; i ++){
									if(units[i].isStandOnTheGround){
										cnt++;
									}
								}
							}

							if(cnt == 0) {
								SceneTitle nextScene = new SceneTitle();

								onSceneChange(nextScene);
							}

							break;
						// Sortie to the battle scene, set by the sortie confirmation; same
						// grounded-unit rule and dropped request as case 1.
						case 2:

							mSceneChangeFlag = -1;
							/**地上に立っているユニットがいない場合のみシーンを切り替える  */
							if(units == null || units.length == 0){
								/**戦場軍が出ていない場合  */
							}else{
								for(int i = 0; i < units.length; i ++){
									if(units[i].isStandOnTheGround){
										cnt++;
									}
								}
							}

							if(cnt == 0) {
								SceneGameMain nextScene = new SceneGameMain();

								onSceneChange(nextScene);
							}

							break;
						default:
							mSceneChangeFlag = -1;
							break;
					}


					mUnitSelectWindow.onUpdate(this.resourceManager,mUnitInfo);
					if (mResetFlag) {
						// Reset is applied only after the unit select window has updated for this
						// frame, then the active units and accumulated cost are both zeroed.
						UnitManager.activeUnitsAllClear();
						mUnitSelectWindow.mUnitSelectButton.mCostAllNumber = 0;
						mResetFlag = false;
					}

					mMenuWindow.onUpdate();

					mYesNoWindow.onUpdate();

					mGlobalYesNoWindow.onUpdate();

					mBackGround.onUpdate();

					mPostWindow.onUpdate(resourceManager);

					// onTouchEvent sets this flag to the chosen menu number and onFling sets it to
					// 9 or 10; each case acts once and sets it back to 0, so a window starts
					// exactly once per selection. Cases 1, 2 and 4 reuse the same yes/no window
					// with a different font texture.
					switch (mMenuSelectSetFontFlag) {
						case 1:
							mYesNoWindow.changeFontTexture(resourceManager, "createarmy_sortie_font");
							mYesNoWindow.onStartWindow();
							mMenuSelectSetFontFlag = 0;
							break;
						case 2:
							mYesNoWindow.onStartWindow();
							mYesNoWindow.changeFontTexture(resourceManager, "createarmy_reset_font");
							mMenuSelectSetFontFlag = 0;
							break;
						case 3:
							mPostWindow.onStartWindow();
							mMenuSelectSetFontFlag = 0;
							break;
						case 4:
							mYesNoWindow.onStartWindow();
							mYesNoWindow.changeFontTexture(resourceManager, "createarmy_title_window_font");
							mMenuSelectSetFontFlag = 0;
							break;
						case 5:
							// Chat opens outside the scene's windows, so mMenuSelectFlag is
							// cleared right away and no window captures the following touches.
							Nakamap.showChatView();
							mMenuSelectSetFontFlag = 0;
							mMenuSelectFlag = 0;
							mMenuWindow.mSelectTouch = 1;
							break;
						// Reached from a leftward fling. The units shift right only when none is
						// grounded, and a successful move sets mMoveFlag, which blocks touches and
						// flings until the button clears it.
						case 9:
							mSceneChangeFlag = -1;

							if (units == null || units.length == 0) {
							/**戦場軍が出ていない場合  */
							} else {
								for (int i = 0; i < units.length; i++) {
									if (units[i].isStandOnTheGround) {
										cnt++;
									}
								}
							}

							if (cnt == 0) {
								if (UnitManager.onMoveRight()) {
									mUnitSelectWindow.mUnitSelectButton.mMoveFlag = true;
								}
							}
							mMenuSelectSetFontFlag = 0;
							mMenuSelectFlag = 0;
							break;
						// Reached from a rightward fling; mirrors case 9 with onMoveLeft.
						case 10:

							if (units == null || units.length == 0) {
							/**戦場軍が出ていない場合  */
							} else {
								for (int i = 0; i < units.length; i++) {
									if (units[i].isStandOnTheGround) {
										cnt++;
									}
								}
							}

							if (cnt == 0) {
								if (UnitManager.onMoveLeft()) {
									mUnitSelectWindow.mUnitSelectButton.mMoveFlag = true;
								}
							}

							mMenuSelectSetFontFlag = 0;
							mMenuSelectFlag = 0;
							break;
					}

				}
			}
		}
	}

	@Override
	public void onDeleteGLResource(GL11 gl, Context context) {
		// Hands the arranged units to UnitManager and builds the enemy army while resourceManager
		// is still set; this must run before the base call, which sets resourceManager to null.
		UnitManager.onSetUnit(resourceManager);
		EnemyUnitManager.createEnemyArmy(resourceManager);

		super.onDeleteGLResource(gl, context);
	}

	@Override
	public void onFirstInitializationProcess(SQLiteDatabase db) {

		/* 各ユニットのデータを作成する */
		UnitManager.setUp(db, resourceManager);
		// The camera is reset and then held fixed for this screen.
		Camera.onInitialize();

		Camera.immobility();

		/* ユニットの情報を取得 */
		mUnitInfo = new ArrayList<BaseUnitInfoAbstract>();
		// Loads unit ids 1 through 44 inclusive, so the unit with id n sits at list index n-1; the
		// next loop reads indices 0 to 43 and relies on all 44 entries being present.
		for(int i=1; i <= 44; i++){
			mUnitInfo.add(BaseUnitInfoAbstract.getInfo(db, i));
		}

		/* ユニットの情報の名前と状態をセットする */
		for(int i = 0; i < 44; i++){

			// Each unit's word is registered with its releasedId in StringFontDrawingObject's
			// shared table; onFinishSceneUpdate clears that table with onDeleteHushMap, followed
			// by a fixed placeholder string.
			StringFontDrawingObject.setString(mUnitInfo.get(i).word, mUnitInfo.get(i).releasedId);
		}
		StringFontDrawingObject.setString("？？？？？","auau");
	}

	@Override
	public void onFinishSceneUpdate(SQLiteDatabase db) {

		super.onFinishSceneUpdate(db);

		// Leaving the scene puts the tank back at 0, drops the registered strings and saves the
		// unit arrangement to the database.
		TankManager.setTankPosition(0, 0);

		StringFontDrawingObject.onDeleteHushMap();

		UnitManager.SaveDatabase(db);
	}

	@Override
	public void onTouchEvent(MotionEvent event, float x, float y) {

		// Holds the result of a window's touch handling; by the code's own comments, 1 means yes
		// and 2 means no.
		int yesnoflag;

		// Touches are ignored until the opening has finished.
		if(!mOpening.mEndFlag){

		}else{
			// While the back-key dialog is open it takes every touch: yes sets mSceneChangeFlag to
			// 1 for the next onUpdate, and no closes the routing.
			if (isClickDeviceBackButton) {

				yesnoflag = mGlobalYesNoWindow.onTouchEvent(event.getAction(), x, y);
				if (yesnoflag == 1) {
					/*---------------
					 * タイトルに戻る→タイトル画面
					 *---------------*/
					SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );

					mSceneChangeFlag = 1;
				} else if (yesnoflag == 2) {
					SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
					isClickDeviceBackButton = false;
				}
			} else {

				// The help window sees each touch first, and while it is open nothing else
				// receives input.
				mHelpWindow.onTouchEvent(event.getAction(), x, y);

				if (mHelpWindow.mWindowState != 0) {

				} else {

					// An open accounting window takes touches for the unit select button, and
					// touches are dropped while units are moving.
					if (mUnitSelectWindow.mUnitSelectButton.mAccountingWindowFlag) {
						mUnitSelectWindow.mUnitSelectButton.onToucheEvent(event.getAction(), x, y, mUnitSelectWindow.mSelectNumber);
					} else if (mUnitSelectWindow.mUnitSelectButton.mMoveFlag) {

					} else {

						/*-----------------------------------------------------------------------------------------------------*
						 * YesNoWindow
						 *-----------------------------------------------------------------------------------------------------*/

						if (mMenuSelectFlag == 1) {
							// Menu 1 is the sortie confirmation; yes sets mSceneChangeFlag to 2,
							// which onUpdate turns into the battle scene if no unit is grounded.
							yesnoflag = mYesNoWindow.onTouchEvent(event.getAction(), x, y);
				/*----------------------------------
				 * 軍を編成→「いえす」→出撃画面へ遷移
				 *----------------------------------*/

							if (yesnoflag == 1) {
								SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
								mMenuSelectFlag = 0;

								mSceneChangeFlag = 2;

								mYesNoWindow.onEndWindow();

							} else if (yesnoflag == 2) {
					/*--------------
					 * 軍を編成→「のお」→表示を消して終わり
					 *--------------*/
								SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
								mMenuSelectFlag = 0;
								mYesNoWindow.onEndWindow();
							}
						} else {
							// With menu item 1 active, the unit select window handles the touch
							// first and returns early when it takes over (selection 2 or create
							// mode), so the menu and help button never see that touch.
							if (mMenuWindow.mSelectNumber == 1) {
								mUnitSelectWindow.onTouchEvent(event.getAction(), x, y);
								if (mUnitSelectWindow.mSelectNumber == 2) {
									mMenuWindow.mSelectTouch = 1;
									return;
								} else if (mUnitSelectWindow.mUnitSelectButton.mCreateFlag) {
									return;
								}
							}
							if (mMenuSelectFlag == 4) {
								yesnoflag = mYesNoWindow.onTouchEvent(event.getAction(), x, y);
					/*----------------------------------
					 * タイトルに戻る→「いえす」→タイトル画面遷移
					 *----------------------------------*/

								if (yesnoflag == 1) {
									mMenuSelectFlag = 0;
									mMenuWindow.mSelectTouch = 1;
									mSceneChangeFlag = 1;
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mYesNoWindow.onEndWindow();
								} else if (yesnoflag == 2) {
					/*--------------
					 * タイトルに戻る→「のお」→表示を消して終わり
					 *--------------*/
									mMenuSelectFlag = 0;
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mYesNoWindow.onEndWindow();
								}
							} else if (mMenuSelectFlag == 3) {
				/*----------------------------------
				 * 投稿ウィンドウ
				 *----------------------------------*/
								yesnoflag = mPostWindow.onTouchEvent(event.getAction(), x, y, this.isNetworkConnect);
								// Result 1 clears the menu state without calling onEndWindow, 2
								// and 3 also end the window, and -1 ends it without a sound or
								// resetting mSelectTouch.
								if (yesnoflag == 1) {
									mMenuWindow.mSelectTouch = 1;
									mMenuSelectFlag = 0;
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
								} else if (yesnoflag == 2) {
									mMenuWindow.mSelectTouch = 1;
									mMenuSelectFlag = 0;
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mPostWindow.onEndWindow();
								} else if (yesnoflag == 3) {
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mMenuWindow.mSelectTouch = 1;
									mMenuSelectFlag = 0;
									mPostWindow.onEndWindow();
								} else if(yesnoflag == -1) {

									mMenuSelectFlag = 0;
									mPostWindow.onEndWindow();


								}
							} else if (mMenuSelectFlag == 2) {
				/*----------------------------------
				 * 編成をリセット→「いえす」→編成をリセット
				 *----------------------------------*/
								yesnoflag = mYesNoWindow.onTouchEvent(event.getAction(), x, y);
								if (yesnoflag == 1) {
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mMenuSelectFlag = 0;
									mMenuWindow.mSelectTouch = 1;
									mYesNoWindow.onEndWindow();
									// The reset itself is deferred to onUpdate through mResetFlag.
									mResetFlag = true;
								} else if (yesnoflag == 2) {
					/*--------------
					 * 編成をリセット→「のお」→表示を消して終わり
					 *--------------*/
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mMenuSelectFlag = 0;
									mYesNoWindow.onEndWindow();
								}
							} else {
								// A nonzero menu number goes into both flags: mMenuSelectFlag
								// routes later touches to that window, and mMenuSelectSetFontFlag
								// makes the next onUpdate open it.
								int menu = mMenuWindow.onTouchEvent(event.getAction(), x, y);
					/*----------------------------------
					 * メニュー選択→ウィンドウ表示開始
					 *----------------------------------*/
								if (menu != 0) {
									SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
									mMenuSelectFlag = menu;
									mMenuSelectSetFontFlag = menu;
								} else {
									if(this.mHelpButton.onTouchEvent(event.getAction(), x, y) == 1){
										SEUtil.play("se_button", 1.0f, 1.0f, 0, 1.0f );
										mHelpWindow.onStartWindow();
									}

									// The base implementation does nothing.
									super.onTouchEvent(event,  x,  y);
								}

							}
						}
					}
				}
			}
		}
	}


	@Override
	public boolean onFling(
			MotionEvent e1,
			MotionEvent e2,
			float velocityX,
			float velocityY,
			float realwidth,
			float realheight) {

		// Flings go to the help window if it is open and are ignored while any window, the
		// opening, create mode, a unit move or the back-key dialog is active.
		if(mHelpWindow.mWindowState != 0) {

			mHelpWindow.onFling(e1,e2,velocityX,velocityY,realwidth,realheight);

		}else if(mUnitSelectWindow.mSelectNumber == 2){

		} else if(mUnitSelectWindow.mUnitSelectButton.mCreateFlag) {

		} else if(!mOpening.mEndFlag) {

		} else if(mMenuWindow.mSelectNumber == 2){

		} else if(mUnitSelectWindow.mUnitSelectButton.mMoveFlag){

		} else if(isClickDeviceBackButton) {

		} else {

			float downPositionX = 0.0f;
			float downPositionY = 0.0f;
			float upPositionX = 0.0f;
			float upPositionY = 0.0f;

			// The down coordinates are recorded only if e1 is ACTION_DOWN; otherwise they stay 0
			// and mFlingFlag stays false.
			if(e1.getAction() == MotionEvent.ACTION_DOWN){
				mFlingFlag = true;

				//Down
				downPositionX = e1.getRawX();
				downPositionY = e1.getRawY();
			}

			if(e2.getAction() == MotionEvent.ACTION_UP){

				//UP
				upPositionX = e2.getRawX();
				upPositionY = e2.getRawY();


				// downPositionX is reused as the horizontal displacement. For example, down at x
				// 100 and up at x 400 on a 1080-wide screen gives 300, which exceeds 0.2 × 1080 =
				// 216, so the fling passes if the vertical movement is at most 300.
				downPositionX = upPositionX - downPositionX;

				/* 縦方向の移動が大きい場合はフリックとみなさない */
				if(Math.abs(upPositionY - downPositionY) > Math.abs(downPositionX)){
					mFlingFlag = false;
					return false;
				}

				/* 横方向の移動量が画面幅の2割以下の場合はフリックとみなさない */
				if(Math.abs(downPositionX) <= realwidth * 0.2f) {
					mFlingFlag = false;
					return false;
				}

				if(mFlingFlag) {
					// Velocity must exceed 500 in magnitude: a leftward fling (negative) requests
					// a move right (9), and a rightward fling requests a move left (10), which
					// onUpdate carries out.
					if (velocityX < -500.0f){
						mMenuSelectFlag = 9;
						mMenuSelectSetFontFlag = 9;
						mFlingFlag = false;
						return true;

					} else if(velocityX > 500.0f) {
						mMenuSelectFlag = 10;
						mMenuSelectSetFontFlag = 10;
						mFlingFlag = false;
						return true;
					}
				}
				mFlingFlag = false;
				}
			}

		return false;
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the global yes/no dialog unless the return-to-title window (menu 4)
		// is already showing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if( mMenuSelectFlag == 4 ){


			}else{
				this.isClickDeviceBackButton = true;
				//Call YeNoWindow
				this.mGlobalYesNoWindow.onStartWindow();
			}

		}
	}

}
