/*
 * Runs one battle: it places the player's and the enemy's tanks and unit clones, moves them each
 * frame, draws the field with a fixed interface on top, and sends touches to the buttons and
 * dialogs. onFirstInitializationProcess loads unit data from the database and builds clones.
 * onCreateGLResource creates the AttackManager that onDraw and onUpdate use. onInitialization
 * places both armies. Touches only set mSceneChangeFlag; the scene change itself happens in the
 * next onUpdate.
 */
package jp.milazo.android.alice.scene;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseButtonDrawingObjectAbstract;
import jp.milazo.android.alice.drawobject.SwitchButtonDrawingObject;
import jp.milazo.android.alice.gamemain.GameMainBackGround;
import jp.milazo.android.alice.gamemain.GameMainTimerDrawing;
import jp.milazo.android.alice.gamemain.GameMainVictoryOrDefeat;
import jp.milazo.android.alice.gamemain.GameMainYesNoWindow;
import jp.milazo.android.alice.gamemain.HitPointDraw;
import jp.milazo.android.alice.sound.BGMUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.Camera;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.SystemUtil;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class SceneGameMain extends BaseSceneAbstract {

	/**
	 * Places the player's tank and units at (-5.5, -3.5) and keeps the unit clones moving with the
	 * tank. It uses the AttackManager reference passed to its constructor, not the scene's field
	 * at update time.
	 */
	private class MyArmyInfo {
		public MyArmyInfo( AttackManager attackManager ) {
			this.attackManager = attackManager;
		}

		private AttackManager attackManager;
		public void onInitialization() {
			// The tank is reset before it is placed, so a new battle starts from fresh tank state.
			TankManager.onInitialization();
			this.x = -5.5f;
			this.y = -3.5f;
			this.vec_x = 0.002f;
			this.vec_y = 0.0f;
			TankManager.setTankPosition(x, y);
			UnitManager.addAllUnitPos(x, y);
		}
		public void onDraw(GL11 gl) {
		}
		public void onUpdate() {
			// Clones act first, sending their attacks to attackManager. Then the tank moves, and
			// the first two elements of its returned offset, [dx, dy], are added to every clone's
			// position.
			UnitManager.onCloneUpdate(attackManager);
			float[] vec = TankManager.onUpdate();
			UnitManager.addAllCloneUnitPos(vec[0], vec[1]);
			TankManager.UnitQuakeAdd();
		}
		public float x;
		public float y;
		public float vec_x;
		public float vec_y;
	}

	/**
	 * Mirrors MyArmyInfo for the enemy, starting at (5.5, -3.5) with the tank scaled by 3 on both
	 * axes.
	 */
	private class EnemyArmyInfo {
		public EnemyArmyInfo( AttackManager attackManager) {
			this.attackManager = attackManager;
		}
		private AttackManager attackManager;
		public void onInitialization() {
			EnemyTankManager.onInitialization();
			EnemyTankManager.setScale(3.0f, 3.0f);
			this.x = 5.5f;
			this.y = -3.5f;
			this.vec_x = -0.002f;
			this.vec_y = 0.0f;
			EnemyUnitManager.addAllUnitPos(x, y);
			EnemyTankManager.setTankPosition(x, y);
		}
		public void onDraw(GL11 gl) {
		}
		public void onUpdate() {
			EnemyUnitManager.onCloneUpdate(attackManager);
			float[] vec = EnemyTankManager.onUpdate();
			EnemyUnitManager.addAllCloneUnitPos(vec[0], vec[1]);
			EnemyTankManager.UnitQuakeAdd();
		}
		public float x;
		public float y;
		public float vec_x;
		public float vec_y;
	}

	private BaseButtonDrawingObjectAbstract mBackButton;
	private SwitchButtonDrawingObject mChangeCamera;
	private SwitchButtonDrawingObject mChangeEffect;
	private SwitchButtonDrawingObject mChangeSound;
	private int mDebugFps;
	private boolean effectMode;
	public static final float GAME_FILED_WIDTH = 15;
	public static final float GAME_FILED_HEIGHT = 10;
	public static final float GAME_GROUND_HEIGHT = -4.0f;
	private HitPointDraw mHitPointDraw;
	private GameMainVictoryOrDefeat mVod;
	private GameMainYesNoWindow mYesNoWindow;
	/**
	 * 0 keeps the battle running, 1 moves to SceneCreateArmy after the back dialog is confirmed,
	 * and 2 moves to SceneStageSelect after the result window is touched.
	 */
	private int mSceneChangeFlag;
	/**
	 * True while the yes/no window is open. Touches then go to that window, and the camera is not
	 * reactivated.
	 */
	private boolean isClickBackButton;
	private AttackManager mAttackManager;
	private ArrayList<BaseUnitInfoAbstract> mUnitInfo;
	private GameMainTimerDrawing mTimerDrawing;
	private MyArmyInfo mMyArmy;
	private EnemyArmyInfo mEnemyArmy;
	private GameMainBackGround gameMainBackGround;

	public SceneGameMain() {
		super("game");
	}
	@Override
	public void onCreateObject() {
		gameMainBackGround = new GameMainBackGround(resourceManager);
		mMyArmy = new MyArmyInfo(mAttackManager);
		mEnemyArmy = new EnemyArmyInfo(mAttackManager);
		mBackButton = new BaseButtonDrawingObjectAbstract(sceneCodeName, "back", 0.0f, 0.0f, 0.25f, 0.25f, resourceManager);
		mChangeCamera = new SwitchButtonDrawingObject(sceneCodeName, "camera",0.0f, 0.0f,0.25f,0.25f, resourceManager);
		mChangeEffect = new SwitchButtonDrawingObject(sceneCodeName, "effect",0.0f, 0.0f,0.25f,0.25f,resourceManager);
		mChangeSound = new SwitchButtonDrawingObject(sceneCodeName, "sound", 0.0f, 0.0f, 0.25f, 0.25f, resourceManager);
		mHitPointDraw = new HitPointDraw(resourceManager);
		mVod = new GameMainVictoryOrDefeat(resourceManager);
		mYesNoWindow = new GameMainYesNoWindow(resourceManager);
		mTimerDrawing = new GameMainTimerDrawing(resourceManager);
	}
	@Override
	public void onInitialization() {
		gameMainBackGround.onInitialization();
		mMyArmy.onInitialization();
		mEnemyArmy.onInitialization();
		UnitManager.gameAnimationInitilization();
		EnemyUnitManager.gameAnimationInitilization();
		// Animations are set up for both sides before the first onAnimation call.
		UnitManager.onAnimation();
		EnemyUnitManager.onAnimation();
		mHitPointDraw.onInitialization();
		mVod.onInitialization();
		mYesNoWindow.onInitialization();
		mSceneChangeFlag = 0;
		isClickBackButton = false;
		// Tank distances are set only after both tanks have been placed by the army
		// initializations above.
		TankManager.setTankTankDistance();
		EnemyTankManager.setTankTankDistance();
		mChangeCamera.onInitialization();
		mChangeEffect.onInitialization();
		mChangeSound.onInitialization();
		mTimerDrawing.onInitialization();
		mDebugFps = 30;
		effectMode = true;
		EffectManager.onPlay();
	}

	@Override
	public void onDeleteGLResource(GL11 gl, Context context) {
		UnitManager.deleteClone();
		mAttackManager.deleteResource(gl, resourceManager);
		// Clones and attack resources are released before the base class frees its own GL
		// resources.
		super.onDeleteGLResource(gl, context);
	}

	@Override
	public void onFirstInitializationProcess(SQLiteDatabase db) {
		super.onFirstInitializationProcess(db);
		SystemUtil.setDebugble(false);
		SystemUtil.setFps(30);
		Camera.active();
		Camera.onGameMode();
		UnitManager.setDatabaaseInfo(db);
		{
			// Every unit is lowered by the tank's down offset before UnitManager initializes and
			// builds clones from it. For example, y = 1.0 with an offset of 0.5 becomes 0.5.
			BaseUnitAbstracter[] units = UnitManager.getAllUnits();
			for (int i = 0; i < units.length; i++) {
				units[i].setPos(units[i].x, units[i].y
						- TankManager.getTankDownPosition());
			}
		}
		UnitManager.onInitialization();
		UnitManager.createClone(resourceManager);
		// Enemy setup is skipped when there are no enemy units.
		if (EnemyUnitManager.getAllUnits().length != 0) {
			EnemyUnitManager.setDatabaaseInfo(db);
			EnemyUnitManager.onInitialization();
			EnemyUnitManager.createClone(resourceManager);
		}

		mUnitInfo = new ArrayList<BaseUnitInfoAbstract>();
		// Loads unit info ids 1 to 44 in order, so list index i holds id i + 1. The list is passed
		// to mVod every update.
		for (int i = 1; i <= 44; i++) {
			mUnitInfo.add(BaseUnitInfoAbstract.getInfo(db, i));
		}		

		// bgm_02 is started only if something else is playing, so music carried over from the
		// previous scene is not restarted.
		if(!BGMUtil.getNowPlayTitle().equals("bgm_02")){
			BGMUtil.play("bgm_02",true);
		}
	}

	@Override
	public void onCreateGLResource(GL11 gl, Context context) {
		super.onCreateGLResource(gl, context);
		mAttackManager = new AttackManager();
		mAttackManager.createResource(gl, context, resourceManager);
	}

	@Override
	public void onDraw(GL11 gl) {
		// Drawn back to front: background, tanks, unit clones, attacks, effects, and finally the
		// interface on top.
		gameMainBackGround.onDraw(gl);
		TankManager.onDraw(gl);
		EnemyTankManager.onDraw(gl);
		UnitManager.onCloneDraw(gl);
		EnemyUnitManager.onCloneDraw(gl);
		mAttackManager.onDraw(gl);
		EffectManager.onDraw(gl);
		onInterfaceDraw(gl);
	}

	@Override
	public void onInterfaceDraw(GL11 gl) {
		// Switches to an orthographic box 3 wide and 2 high, so interface positions stay fixed on
		// screen whatever the camera does.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-1.5f, 1.5f, -1.0f, 1.0f, 0.5f, -0.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		SystemUtil.onDraw(gl);
		// The buttons sit in one row near the top right, 0.25 apart: back at 1.3, camera at 1.05,
		// sound at 0.8, effect at 0.55.
		mBackButton.onDraw(gl,1.3f,0.63f);
		mChangeCamera.onDraw(gl, 1.05f, 0.63f);
		mChangeSound.onDraw(gl, 0.8f, 0.63f);
		mChangeEffect.onDraw(gl, 0.55f, 0.63f);
		mHitPointDraw.onDraw(gl);
		mTimerDrawing.onDraw(gl);
		mVod.onDraw(gl);
		mYesNoWindow.onDraw(gl);
	}
	@Override
	public void onUpdate(boolean sceneChangeRequest) {
		mHitPointDraw.onUpdate();
		mVod.onUpdate(mUnitInfo, resourceManager, mHitPointDraw.unitHitPoint,
				mHitPointDraw.enemyHitPoint);
		gameMainBackGround.onUpdate();
		mYesNoWindow.onUpdate();
		// A pending scene change takes priority over all battle logic during this update.
		if (mSceneChangeFlag == 1) {
			sceneChangeListener.onSceneChange(new SceneCreateArmy());
		} else if (mSceneChangeFlag == 2) {
			sceneChangeListener.onSceneChange(new SceneStageSelect());
		} else if (mVod.mState >= 1) {
			// Above state 1, the tanks, timer and enemy clones stop. Clones keep updating only in
			// state 2 (player's side) or state 3 (enemy's side), while attacks and effects
			// continue.
			if (mVod.mState > 1) {
				if (mVod.mState == 2) {
					UnitManager.onCloneUpdate(mAttackManager);
				}
				if (mVod.mState == 3) {
					EnemyUnitManager.onCloneUpdate(mAttackManager);
				}
				mAttackManager.onUpdate();
				EffectManager.onUpdate();
				
			} else {
				// In state 1 both armies move and the timer counts down. Once timeCnt reaches 0 or
				// below, TimeUp receives both hit-point totals.
				mMyArmy.onUpdate();
				mEnemyArmy.onUpdate();

				mAttackManager.onUpdate();
				EffectManager.onUpdate();

				mTimerDrawing.onUpdate();
				if (mTimerDrawing.timeCnt <= 0) {
					mVod.TimeUp(mHitPointDraw.unitHitPoint,
							mHitPointDraw.enemyHitPoint, resourceManager);
				}
			}
		}
	}
	@Override
	public void onTouchEvent(MotionEvent event, float x, float y) {
		int action = event.getAction();
		// Touching any button freezes the camera so the press does not also move the view.
		if(mBackButton.isTouch(x, y)||
		   mChangeCamera.isTouch(x,y)||
		   mChangeEffect.isTouch(x,y)||
		   mChangeSound.isTouch(x,y)){
			Camera.immobility();
		}
		// At most one button acts per event, checked in this order. Only when none returns 1 do
		// the result window and the dialog get the touch.
		if(mBackButton.onTouchEvent(action, x, y)==1){
			Camera.immobility();
			isClickBackButton = true;
			mYesNoWindow.onStartWindow();
		}else if(mChangeCamera.onTouchEvent(action, x, y)==1){
			Camera.onChangeCameraModeOnGameScene();
		}else if(mChangeSound.onTouchEvent(action, x, y)==1){
			// BGM and sound effects go off and on together, following the effects flag.
			if(SEUtil.isActive()){
				BGMUtil.stop();
				SEUtil.offActive();
			}else{
				BGMUtil.play();
				SEUtil.onActive();
			}
		}else if(mChangeEffect.onTouchEvent(action, x, y)==1){
			if(effectMode){
				effectMode = false;
				EffectManager.offPlay();
			}else{
				effectMode = true;
				EffectManager.onPlay();
			}
		}else{
			// A touch on the result window that returns 1 requests the stage-select scene.
			if(mVod.onTouchEvent(action, x, y)==1){
				Camera.immobility();
				mSceneChangeFlag = 2;
			}
			if(isClickBackButton){
				int yesno = mYesNoWindow.onTouchEvent(event.getAction(), x, y);
				// 1 confirms leaving to army creation; 2 closes the dialog and returns to normal
				// touch handling.
				if(yesno==1){
						mSceneChangeFlag = 1;
				}else if(yesno==2){
					isClickBackButton = false;
				}
			}else{
				// With no dialog open, finger down and finger up both reactivate the camera.
				switch(action){
				case MotionEvent.ACTION_DOWN:
					Camera.active();
					break;
				case MotionEvent.ACTION_UP:
					Camera.active();
					break;
				}
			}
		}
	}

	@Override
	public void onFinishSceneUpdate(SQLiteDatabase db) {
		super.onFinishSceneUpdate(db);
		// Restores 60 fps after the battle ran at 30.
		SystemUtil.setFps(60);
		// The next scene restarts its BGM and every battle's sound button starts ON, so the
		// sound effects come back on with them.
		SEUtil.onActive();
		// Battle results are written to the database before the tank and unit managers are reset.
		mVod.updateDatabase(db);
		TankManager.onInitialization();
		EnemyTankManager.onInitialization();
		EnemyUnitManager.deleteClone();
		UnitManager.deleteClone();
		UnitManager.removeAllUnit();
		EffectManager.clear();
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key opens the same confirmation window as the on-screen back button,
		// but it leaves the camera as it is.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isClickBackButton = true;
			mYesNoWindow.onStartWindow();
		}
	}
}
