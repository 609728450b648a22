/*
 * Base for placed units: it builds a pool of textures keyed by pose index from resource names,
 * turns a touched point into a clamped attack angle and a matching aiming pose, and drives a
 * per-frame cycle from onUpdate(AttackManager). That cycle applies a hit tint, gravity and a
 * ground search. Once a start delay tied to the x position has passed, it alternates the subclass
 * attack animation (animationUpdate, then checkOfCreateAttackObject) with a cool-down in
 * attackUpdate and the waiting loop. When hit points reach zero the unit is thrown off along a
 * random angle until it leaves the field, and onDraw then stops drawing it. onInitialization must
 * run before the cycle, after x and attackAngle are set.
 */
package jp.milazo.android.alice.unit;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.database.unit.BaseUnitInfoAbstract;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

/**
 * ユニットの抽象クラス
 *
 */

public class BaseUnitAbstracter extends BaseDrawObjectAbstract  {

	/**
	 * 軍団フラグ　味方
	 */
	public static final int ARMY_IDENTIFICATION_ME = 0;

	/**
	 * 軍団フラグ　敵
	 */
	public static final int ARMY_IDENTIFICATION_ENEMY = 1;

	/**
	 * タグ
	 */
	@SuppressWarnings("unused")
	private static final String TAG = BaseUnitAbstracter.class.getSimpleName();

	/**
	 * 攻撃角度の範囲
	 * (300度を超えないように補正)
	 */
	protected static final float ATTACK_ANGLE_MIN = 300;
	/**
	 * 攻撃角度の範囲
	 * (210度を下回らないように補正)
	 */
	protected static final float ATTACK_ANGLE_MAX = 210;


	/**
	 * 時計上 0
	 */
	protected static final int RADEON_0 = 3;
	/**
	 * 時計上 20
	 */
	protected static final int RADEON_20 = 4;
	/**
	 * 時計上 40
	 */
	protected static final int RADEON_40 = 5;
	/**
	 * 時計上 60
	 */
	protected static final int RADEON_60 = 6;

	/**
	 * 時計上 -20
	 */
	protected static final int RADEON_MINUS_20 = 2;
	/**
	 * 時計上 -40
	 */
	protected static final int RADEON_MINUS_40 = 1;
	/**
	 * 時計上 -60
	 */
	protected static final int RADEON_MINUS_60 = 0;


	/**
	 * ユニットの身長
	 */
	protected static final float UNIT_HEIGHT = 0.4f;
	/**
	 * ユニットの横幅
	 */
	protected static final float UNIT_WIDTH = 0.4f;

	/**
	 * 攻撃
	 */
	protected static final int ATTACK_START = 8;

	/**
	 * 待機のアニメーション
	 */
	protected static final int WAIING = 9;

	/**
	 * 攻撃モーションに入ったかフラグ
	 */
	protected boolean isAttack;

	/**
	 * 攻撃待ちの状態になったかどうか
	 */
	protected boolean isAttackWaiting;

	/**
	 * 攻撃クールタイム
	 */
	protected int attackCoolTime;

	/**
	 * データベースの番号
	 */
	public int datebaseNumber;

	/**
	 * アニメーションのフレーム数
	 */
	public int animationFrameCount;

	/**
	 * 方向を示す矢印のテクスチャ
	 */
	protected int texture_direction_arrow;

	/**
	 * unitの立つ場所を表すドットのテクスチャ
	 */
	protected int texture_stand_pos_dot;

	/**
	 * リソースマネージャー
	 */
	protected ResourceManager resourceManager;

	/**
	 * テクスチャのプール
	 */
	protected HashMap<Integer, int[]> texture_pool;

	/**
	 * 攻撃までのカウンター
	 */
	protected int attackCounter;

	/**
	 * アニメーションのカウンター
	 */
	protected int animationCounter;

	/**
	 * 他のユニットの足場になるかどうかのフラグ
	 */
	public boolean isBlock;

	/**
	 * ユニットのID
	 */
	public int id;

	/**
	 * アニメーション中かフラグ
	 */
	public boolean isAnimation;

	/**
	 * 攻撃番号
	 */
	public int[] attackNumber;

	/**
	 * 初期に入る時の待ち時間
	 */
	protected int firstWaitTime;

	/**
	 * firstWaitTimeのカウンター
	 */
	protected int firstWaitCounter;

	/**
	 * 初期待ち時間が終了したかフラグ
	 */
	public boolean isFinishFirstWait;

	/**
	 * standPosのx,y
	 */
	public float[] standPos;

	/**
	 * 足場のX座標
	 */
	public float correctionStandPosX;

	/**
	 * 足場のY座標
	 */
	public float correctionStandPosY;

	/**
	 * 当たり判定のX座標
	 */
	public float collisionDetectionPosX;

	/**
	 * 当たり判定のY座標
	 */
	public float collisionDetectionPosY;

	/**
	 * 円の当たり判定のサイズ
	 */
	public float collisionSize;

	/**
	 * 攻撃の待ち時間用のアニメーションカウンター
	 */
	protected int waitingAnimationCounter;

	/**
	 * 選択するradeon用の数値
	 */
	protected int selectRadeon;

	/**
	 * Starts at 100 in the constructor and may be reset by subclasses in onInitialization;
	 * decrementHitPoint caps it at maxHitPoint but not at zero, and onUpdate treats any value at
	 * or below zero as death.
	 */
	public int hitPoint;

	/**
	 * 死亡フラグ
	 */
	public boolean isDeath;

	/**
	 * 死亡後のアニメーションフラグ
	 */
	public boolean isDeathAnimation;

	/**
	 * MaxHitpoint
	 */
	public int maxHitPoint;

	/**
	 * 軍団フラグ（味方　敵）
	 */
	public int armyIdentification;

	/**
	 * 攻撃角度
	 */
	public float attackAngle;

	/**
	 * 攻撃角度を設定出さるオブジェクトかフラグ
	 */
	public boolean isSelectbleAngle;

	/**
	 * 攻撃角度が設定されたかフラグ
	 */
	public boolean isSetAttackAngle;

	/**
	 * テクスチャのペアを含んだ配列
	 */
	protected int[] textures;

	/**
	 * アニメーションが終わって待機に入ったフラグ
	 */
	protected boolean isAnimationEnd;

	/**
	 * 重力を適用するver2クラス
	 */
	public PhysicsUtil.Vector2 gravityVector;

	/**
	 * モーションごとの座標補正
	 */
	public float addDrawingX;

	/**
	 * モーションごとの座標補正
	 */
	public float addDrawingY;

	/**
	 * ダメージを受けている状態かフラグ
	 */
	public boolean hitDamage;

	/**
	 * ダメージのエフェクトカウンター
	 */
	public int damegeEffectCounter;

	/**
	 * 当たり判定が発生間のwidth用変数
	 */
	public float collisionWidthSize;

	/**
	 * 当たり判定が発生間のheight用変数
	 */
	public float collisionHeightSize;

	/**
	 * 足場の上に立っている状態かフラグ
	 */
	public boolean isStandOnTheGround;

	/**
	 * 何かのオブジェクトの上にいる場合そのオブジェクトを参照する
	 */
	public BaseUnitAbstracter blockObject;

	/**
	 * ダメージエフェクトで使う描画のY補正
	 */
	public float addHitDamageDrawingY;

	/**
	 * ブロック時に下に落ちないようにするためのフラグ
	 */
	public boolean onBlock;

	/**
	 * コストやステータスなどのデータべおースから取得した情報をセットする
	 * @param db
	 */
	 public void setDateBaseInfo(SQLiteDatabase db){

		 // Looks the row up by datebaseNumber, so the constructor must have set that first; only
		 // the five fields below are copied from the result.
		 BaseUnitInfoAbstract info = BaseUnitInfoAbstract.getInfo(db, datebaseNumber);

		 this.level = info.level;
		 this.type = info.type;
		 this.name = info.name;
		 this.cost = info.cost;
		 this.category = info.category;
	 }

	/**
	 * レベル
	 */
	public int level;


	/**
	 * タイプ
	 */
	public int type;

	/**
	 * カテゴリ
	 */
	public int category;

	/**
	 * 名前
	 */
	public String name;

	/**
	 * コスト
	 */
	public int cost;

	/**
	 * デフォルトコンストラクタ 初期化時には必要
	 */
	public BaseUnitAbstracter(){

	}

	/**
	 * Loads every pose texture through getResource before picking the level-aim pose, so the pool
	 * must hold key RADEON_0 with at least one frame. Hit points start at 100, and units that
	 * cannot choose an angle count as already aimed, which hides the direction arrow in onDraw.
	 */
	@SuppressLint("UseSparseArrays")
	public BaseUnitAbstracter(int armyIdentfication, ResourceManager resourceManager,int unitNumber,int animationFrameCount, boolean isWhetherSelectableAngle){
		super(resourceManager);

		this.armyIdentification = armyIdentfication;



		this.texture_direction_arrow = resourceManager.getDrawableItem("unit_direction_arrow");
		this.texture_stand_pos_dot = resourceManager.getDrawableItem("unit_pos_dot");
		this.resourceManager = resourceManager;
		texture_pool = new HashMap<Integer,int[]>() ;

		this.datebaseNumber = unitNumber;

		this.animationFrameCount = animationFrameCount;

		getResource(resourceManager);

		// getResource must have run first; the first frame of the level pose becomes the initial
		// image.
		this.textures = texture_pool.get(RADEON_0);
		this.texture = textures[0];


		// 3 equals RADEON_0, matching the texture picked above.
		this.selectRadeon = 3;
		this.isSelectbleAngle = isWhetherSelectableAngle;
		this.hitPoint = 100;
		this.maxHitPoint = 100;

		//攻撃角度を設定できない物の場合は設定済みとする
		if(!this.isSelectbleAngle){
			this.isSetAttackAngle = true;
		}

		attackNumber = new int[1];

		standPos = new float[2];
		gravityVector = new PhysicsUtil.Vector2(0,0,-90,0.01,0.03);
		gravityVector.onGravity();

		isActive = true;


	}



	/**
	 * ユニットを配置させる時にリソースを再参照
	 * @param resourceManager
	 */
	public void setResourceManager(ResourceManager resourceManager){
		// Rebuilds the vertex buffer, both marker textures and the whole pose pool from the new
		// manager; entries for keys 0 to 12 in the existing map are overwritten and the image
		// falls back to the first level-aim frame.
		this.resourceManager = resourceManager;
		this.vbo = resourceManager.getVerticesBufferObject();

		this.texture_direction_arrow = resourceManager.getDrawableItem("unit_direction_arrow");
		this.texture_stand_pos_dot = resourceManager.getDrawableItem("unit_pos_dot");
		getResource(resourceManager);
		this.textures = texture_pool.get(RADEON_0);
		this.texture = textures[0];

	}

	/**
	 * 座標をセットする
	 * @param x
	 * @param y
	 */
	public void setPos(float x,float y){
		// Every position change goes through standPosUpdate so the stand point and the hit box
		// follow x and y.
		this.x = x;
		this.y = y;
		standPosUpdate();
	}

	/**
	 * 座標を加算する
	 * @param x
	 * @param y
	 */
	public void addPos(float x , float y){
		this.x += x;
		this.y += y;
		standPosUpdate();
	}


	/**
	 * Resets the unit for a new run. Enemies check 180 minus attackAngle, so an enemy angle of 150
	 * is checked as 30 and picks RADEON_40. Thresholds: 50 and up gives RADEON_60, 30 up to 50
	 * gives RADEON_40, 10 up to 30 gives RADEON_20, -15 up to 10 gives RADEON_0, and below -15
	 * gives RADEON_MINUS_20; RADEON_MINUS_40 and RADEON_MINUS_60 are not chosen here.
	 */
	@Override
	public void onInitialization(){




		//アニメーションの種類を変更
		float checkAngle;

		//向きによって変更
		if(this.armyIdentification == ARMY_IDENTIFICATION_ME){
			checkAngle = this.attackAngle;
		}
		else{
			checkAngle = 180 - this.attackAngle;
		}

		if(checkAngle >= 0){

			if(checkAngle >= 50){
				this.selectRadeon = RADEON_60;
			}
			else{
				if(checkAngle >= 30){
					this.selectRadeon = RADEON_40;
				}
				else{
					if(checkAngle >= 10){
						this.selectRadeon = RADEON_20;
					}
					else{
						this.selectRadeon = RADEON_0;
					}
				}

			}
		}
		else{
			if(checkAngle >= -15){
				this.selectRadeon = RADEON_0;
			}
			else{
				this.selectRadeon = RADEON_MINUS_20;
			}
		}

		this.isActive = true;
		this.animationCounter = 0;
		this.attackCounter = 0;
		this.waitingAnimationCounter = 0;
		this.isAttack = false;

		// The unit starts in the waiting loop; firstAnimationWait clears this flag once the start
		// delay is over.
		this.isAttackWaiting = true;
		this.isAnimationEnd = false;
		standPosUpdate();
		// The delay is derived only while firstWaitTime is zero, so a nonzero value from an
		// earlier run is kept. Both branches give 20 frames per 0.1 of |x|: x = 1.5 or -1.5 yields
		// (int)(15 * 20) = 300. At x = 0 it stays zero and the unit is ready on the second frame.
		if(this.firstWaitTime == 0){

			//敵軍の時xが負の値になるから絶対値を使う
			int addTime = 0;

			if(armyIdentification == ARMY_IDENTIFICATION_ME){
				addTime = (int)(Math.abs(this.x * 10) * 20);
				firstWaitTime += addTime;
			}
			else{
				addTime = (int)(Math.abs(-this.x * 10) * 20);
				firstWaitTime += addTime;
			}


		}
		// The counter restarts even when firstWaitTime was kept from before.
		this.firstWaitCounter = 0;

		this.isFinishFirstWait = false;

		this.addHitDamageDrawingY = 0f;

		// Replaces any death-throw vector left from the previous run with the initial one.
		this.gravityVector = new PhysicsUtil.Vector2(0,0,-90,0.01,0.03);
		gravityVector.onGravity();
		hitDamage = false;
		damegeEffectCounter = 0;

		// Clears any hit tint or death state left from a previous run.
		red = 1f;
		green = 1f;
		blue = 1f;
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
		isDeath = false;
		isDeathAnimation = false;

	}






	/**
	 * アニメーション開始時に再度角度を取得
	 */

	public void onAnimationInitialization(){
//アニメーションの種類を変更
		float checkAngle;

		//向きによって変更
		if(this.armyIdentification == ARMY_IDENTIFICATION_ME){
			checkAngle = this.attackAngle;
		}
		else{
			checkAngle = 180 - this.attackAngle;
		}

		if(checkAngle >= 0){
			if(checkAngle >= 50){
				this.selectRadeon = RADEON_60;
			}
			else{
				if(checkAngle >= 30){
					this.selectRadeon = RADEON_40;
				}
				else{
					if(checkAngle >= 10){
						this.selectRadeon = RADEON_20;
					}
					else{
						this.selectRadeon = RADEON_0;
					}
				}

			}
		}
		else{
			if(checkAngle >= -15){
				this.selectRadeon = RADEON_0;
			}
			else{
				this.selectRadeon = RADEON_MINUS_20;
			}
		}


		// Uses the same angle thresholds as onInitialization; units with a fixed angle show the
		// waiting pose instead of an aiming pose.
		if(this.isSelectbleAngle){
			this.textures = getAngleTexture();
		}
		else{
			this.textures = texture_pool.get(WAIING);
		}

		this.texture = textures[0];

	}
	/**
	 * Draws nothing once isDeath is set, which onUpdate does when a dead unit leaves the field.
	 * Besides the sprite, the direction arrow is drawn while no attack angle has been fixed, and a
	 * small dot marks standPos while the unit is not animating.
	 */
	@Override
	public void onDraw(GL11 gl) {


		if(!isDeath){
			//敵はこれでいいかも
			if(armyIdentification == ARMY_IDENTIFICATION_ENEMY){

				gl.glPushMatrix();
				gl.glTranslatef(x + addDrawingX, y + addDrawingY + addHitDamageDrawingY,0);
				gl.glScalef(width,height,1f);
				// A 180 degree turn around the y axis mirrors the sprite so enemies face the other
				// way.
				gl.glRotatef(180f, 0f, 1f, 0f);
				GLUtil.planeDraw2D(gl,this.texture,this.vbo,blend,red,blue,green,alpha);
				gl.glPopMatrix();
			}
			else{
				gl.glPushMatrix();
				gl.glTranslatef(x + addDrawingX, y + addDrawingY + addHitDamageDrawingY,0);
				gl.glScalef(width,height,1f);
				GLUtil.planeDraw2D(gl, texture, vbo,blend ,red,blue,green,alpha);
				gl.glPopMatrix();
			}

			if(!isSetAttackAngle){
				// The arrow is centred on the unit, half transparent and rotated by attackAngle.
				GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y, 0.4f, 0.2f, red, green, blue , 0.5f ,attackAngle,0,0,1,GLUtil.BLEND_ALPHA);
			}

			//座標を調べる
			if(!isAnimation){
				GLUtil.draw2D(gl, texture_stand_pos_dot, vbo,standPos[0], standPos[1],0.02f,0.02f,1f);
			}
		}
	}

	/**
	 * Left empty; the AttackManager overload below carries the per-frame logic.
	 */
	@Deprecated
	@Override
	public void onUpdate() {

	}

	/**
	 * オーバーライド
	 * @param attackManager
	 */
	public void onUpdate(AttackManager attackManager) {

		// A stand point below this height zeroes the hit points; the check further down then marks
		// the unit inactive in this same call, and the death throw starts on the next.
		if(standPos[1] < -4.5f){
			this.hitPoint = 0;
		}

		if(!this.isActive){


			// Set up once per death: own units are thrown at 130 to 159 degrees and enemies at 20
			// to 49. The hit tint is cleared, and the death image is taken from pool key 12, or
			// from key 11 when key 12's first frame id is 0.
			if(!isDeathAnimation){
				float selectAngle;
				if(armyIdentification == ARMY_IDENTIFICATION_ME){
					selectAngle = 130 + new Random().nextInt(30);
				}
				else{
					//180を超えないような処理も必要？
					selectAngle = 20 + new Random().nextInt(30);
				}

				gravityVector.setValues(selectAngle,0.07,0.4);
				gravityVector.onGravity();
				isDeathAnimation = true;

				hitDamage = false;
				red = 1f;
				green = 1f;
				blue = 1f;
				alpha = 1f;
				blend = GLUtil.BLEND_ADD_ALPHA;

				int deathTexture = texture_pool.get(12)[0];
				if(deathTexture == 0){
					deathTexture = texture_pool.get(11)[0];
				}
				texture = deathTexture;

			}
			// Each later frame moves the unit by the vector's current x and y until x reaches 10,
			// falls below -10, or y drops below -6; isDeath then stops drawing.
			gravityVector.onUpdate();
			this.addPos((float)gravityVector.x, (float)gravityVector.y);
			if(x >= 10 || x < -10 || y < -6 ){
				isDeath = true;
			}

			return;
		}
		else{


			// The hit flash lasts ten frames. At count 0 the unit is tinted red, lifted by 0.015,
			// shown in the damage pose (key 11), and its attack cycle is reset to waiting with
			// isAnimationEnd set so the cool-down runs afterwards. At count 10 the normal look and
			// the current pose's first frame return and the flag is cleared; the increment below
			// leaves the count at 1, which decrementHitPoint resets before the next hit.
			if(hitDamage){
				switch(damegeEffectCounter){
				case 0:
					red = 1f;
					green = 0.7f;
					blue = 0.7f;
					alpha = 1f;

					this.blend = GLUtil.BLEND_ALPHA;

					this.addHitDamageDrawingY = 0.015f;

					//アニメーションの状態を一旦リセット
					isAttack = false;
					this.isAttackWaiting = true;
					this.isAnimationEnd = true;
					attackCounter = 0;
					animationCounter = 0;

					this.texture = texture_pool.get(11)[0];
					break;
				case 10:
					red = 1f;
					green = 1f;
					blue = 1f;
					alpha = 1f;
					this.blend = GLUtil.BLEND_ADD_ALPHA;
					damegeEffectCounter = 0;
					this.hitDamage = false;
					this.addHitDamageDrawingY = 0f;
					this.texture = textures[0];
					break;

				}
				damegeEffectCounter++;

			}

			// A unit resting on another unit starts falling again once that unit is gone or
			// inactive, and drops the reference so updateGroundSet can search again.
			if(onBlock){
				if(blockObject == null){
					this.isStandOnTheGround = true;
				}
				else{
					if(!blockObject.isActive){
						this.isStandOnTheGround = true;
						blockObject = null;
					}
				}
			}

			// While isStandOnTheGround is set the unit is falling: only vertical gravity movement
			// applies, and updateGroundSet clears the flag when it finds ground.
			if(isStandOnTheGround){
				gravityVector.onUpdate();
				//落下させる
				this.addPos(0,(float)gravityVector.y);

			}

			// This only marks the unit inactive; the death throw begins on the next call.
			if(hitPoint <= 0){
				//死亡フラグをOnにする
				this.isActive = false;
			}
			else{
				// Nothing below runs until isAnimation is set. Order matters: animationUpdate may
				// raise isAttack, and checkOfCreateAttackObject consumes it in the same frame.
				if(this.isAnimation){
					//地盤の再チェック

					updateGroundSet();
					//アニメーションが開始したタイミングで角度のタッチが終了してるとみなす
					waitAnimationUpdate();
					if(firstAnimationWait()){
						animationUpdate();
						attackUpdate();
						checkOfCreateAttackObject(attackManager);
					}
				}
			}
		}

	}

	/**
	 * 初期待ち時間が終了しているかどうかをチェック
	 * @return
	 */
	public boolean firstAnimationWait(){

		// The counter must exceed firstWaitTime, so with 300 the 302nd call is the first to return
		// true. Only the first ready call clears isAttackWaiting to start the attack animation;
		// later ready calls leave it alone so cool-downs still hold.
		boolean ready = false;
		if(firstWaitCounter > firstWaitTime){
			if(!isFinishFirstWait){
				//攻撃アニメーションを開始できるようにする
				isAttackWaiting = false;
			}
			isFinishFirstWait = true;
			ready = true;
		}
		else{

			//アニメーションをストップさせる
			firstWaitCounter++;
			isFinishFirstWait = false;

		}
		return ready;

	}


	/**
	 * 攻撃する時のアップデート処理
	 */
	public void attackUpdate(){
		// Runs only after the subclass animation has set isAnimationEnd. The unit waits while
		// attackCounter is at most attackCoolTime: with 10 that covers counts 0 to 10, and at
		// count 11 the counter resets and the attack animation restarts. Because of the increment
		// after the reset, the next cool-down starts from 1.
		if(isAnimationEnd){

			if(attackCounter > attackCoolTime){
				attackCounter = 0;
				this.isAttackWaiting = false;
				this.isAnimationEnd = false;
			}
			else{
				this.isAttackWaiting = true;
			}

			attackCounter++;
		}
	}

	/**
	 * 待機時のアニメーション
	 */
	public void waitAnimationUpdate(){

		//ヒットされている状態では待ちアニメーションはしない
		if(!hitDamage){

		if(!isAttackWaiting){
			// Leaving the waiting state makes the loop restart from its first frame next time.
			waitingAnimationCounter = 0;
		}
		else{
			// A four-frame loop from pool key 9, ten calls per frame. At 40 the counter resets
			// without incrementing, so the next call shows frame 0 again; the pool entry needs at
			// least four frames.
			switch(waitingAnimationCounter){
			case 0:
				textures = texture_pool.get(WAIING);
				this.texture = textures[0];
				break;

			case 10:
				textures = texture_pool.get(WAIING);
				this.texture = textures[1];
				break;

			case 20:
				textures = texture_pool.get(WAIING);
				this.texture = textures[2];
				break;

			case 30:
				textures = texture_pool.get(WAIING);
				this.texture = textures[3];
				break;
			case 40:
				textures = texture_pool.get(WAIING);
				this.texture = textures[0];
				waitingAnimationCounter = 0;
				return;

			}

			waitingAnimationCounter++;
		}
		}
	}





	/**
	 * ユニットのアニメーション
	 */
	public void animationUpdate(){

	}




	@Override
	public void onDestroy(){
		// Drops the manager reference after the parent cleanup; setResourceManager sets it again.
		super.onDestroy();
		resourceManager = null;
	}





	/**
	 * 攻撃オブジェクトを生成するかのチェック
	 * @param attackManager(where create when you attack)
	 */
	public void checkOfCreateAttackObject(AttackManager attackManager){

	}


	/**
	 * 画像のPoolデータ作成
	 * @param resourceManager
	 */
	protected void getResource(ResourceManager resourceManager){

		// One buffer is reused for every name and emptied after each.
		StringBuffer resName = new StringBuffer();

		// Fills pool keys 0 to 12, each with an array of animationFrameCount ids named
		// unit_<datebaseNumber>_<key>_<frame>; for unit 1, key 8, frame 2 that name is unit_1_8_2.
		for(int i = 0; i <= 12;i++){

			String[] resNames = new String[animationFrameCount];
			for(int j = 0; j < animationFrameCount;j++){
				resName.append("unit_");
				resName.append(datebaseNumber);
				resName.append("_");
				resName.append(i);
				resName.append("_");
				resName.append(j);
				resNames[j] = resName.toString();

				resName.setLength(0);
			}
			texture_pool.put(i, resourceManager.getDrawableItems(resNames));
		}


	}

	/**
	 * 攻撃角度を調整して入力
	 * @param touchX
	 * @param touchY
	 */
	public void setAttackAngle(float touchX , float touchY){

		// Both offsets point from the touch to the unit, and atan2 takes the x offset first, so
		// the angle is measured from the vertical axis: a touch level with the unit and to its
		// right gives -90 degrees.
		float calAngleX = x - touchX;
		float calAngleY = y - touchY;

		//tan-1(x/y)
		double radian = Math.atan2(calAngleX,calAngleY);

		//radianを角度に変更
		float angle = (float) PhysicsUtil.radsToDegrees(radian);


		//逆側の相対的座標を割り出す
		//0とする
		if(angle <= 0){
			//逆向きなのでー180する
			float calix = -1 * angle;
			// 半円（180度）に変更するために加算
			angle = 180 - calix;

			// Together with the two lines above this adds 360, so -90 becomes 270 and every result
			// lies in (0, 360].
			angle = 180 + angle;
		}

		//210から300の範囲外の場合は補正
		if(angle > 0 && 270 > angle){
			// Clamps to 210 to 300: values under 210 (touches to the left or steeply above) become
			// 210, and values over 300 (steeply below) become 300. attackAngle = 270 - angle then
			// lies in -30 to 60. For example, a touch up and to the right at 45 degrees gives
			// atan2 -135, which is shifted to 225, so attackAngle is 45.
			if(ATTACK_ANGLE_MAX > angle){
				//210
				angle  = ATTACK_ANGLE_MAX;
			}
		}
		else{
			if(ATTACK_ANGLE_MIN < angle){
				//300
				angle  = ATTACK_ANGLE_MIN;
			}
		}

		//角度を設定
		attackAngle = 270 - angle;

		//今回セットした時の角度でアニメーション
	//	手に持っている弓のテクスチャーを変更

		int select;

		// Same thresholds as onInitialization but without enemy mirroring: 45 selects RADEON_40
		// and -30 selects RADEON_MINUS_20.
		if(attackAngle >= 0){
			if(attackAngle >= 50){
				select = RADEON_60;
			}
			else{
				if(attackAngle >= 30){
					select = RADEON_40;
				}
				else{
					if(attackAngle >= 10){
						select = RADEON_20;
					}
					else{
						select = RADEON_0;
					}
				}

			}
		}
		else{
			if(attackAngle >= -15){
				select = RADEON_0;
			}
			else{
				select = RADEON_MINUS_20;
			}
		}



		// Textures are swapped only when the bucket changes, so repeated touches within one bucket
		// keep the current frame.
		if(selectRadeon != select){
			textures = texture_pool.get(select);
			this.texture = textures[0];
			selectRadeon = select;
		}

	}

	/**
	 * 今の角度に対応したテクスチャーを返す
	 * @return 画像のパス配列
	 */
	public int[] getAngleTexture(){
		// In this class selectRadeon only takes keys 2 to 6, all of which getResource fills.
		return texture_pool.get(selectRadeon);
	}


	/**
	 * 当たり判定
	 * @param touchX
	 * @param touchY
	 * @return
	 */
	public boolean isTouch(float touchX , float touchY){

		//1は円、それ以外は四角形の判定
		if(collisionDetectionType == 1){
			// Type 1 tests a circle sized by collisionSize around the collision point; any other
			// type tests a collisionWidthSize by collisionHeightSize rectangle turned by angle.
			return isCircleHit(this.collisionDetectionPosX,this.collisionDetectionPosY, touchX, touchY, this.collisionSize);
		}
		else{
			return isQuadrangleHit(touchX, touchY,this.collisionDetectionPosX,this.collisionDetectionPosY,collisionWidthSize,collisionHeightSize,this.angle);

		}

	}

	/**
	 * standPosが動いた時に当たり判定の座標も変更
	 */
	protected void standPosUpdate(){
		// The stand point lies correctionStandPosX and correctionStandPosY away from the drawn
		// centre, and the hit box centre sits a quarter of the height above it; subclasses
		// override this with a fixed offset.
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;

		this.collisionDetectionPosX = standPos[0];
		this.collisionDetectionPosY = standPos[1] + height / 4;
	}

	/**
	 * hitpoint--
	 */
	public void decrementHitPoint(int damage){

		// Positive damage starts the hit flash unless one is running and plays the hit sound.
		// Negative damage heals, capped at maxHitPoint, and zero changes nothing; hit points are
		// not floored at zero.
		if(damage > 0){
			if(!hitDamage){
				this.damegeEffectCounter = 0;
				this.hitDamage = true;
			}

			SEUtil.play("se_hit", 0.7f, 0.7f, 0, 1.5f);

		}

		this.hitPoint -= damage;

		if(this.hitPoint > this.maxHitPoint){
			this.hitPoint = this.maxHitPoint;
		}

	}


	/**
	 * 地面との当たり判定用の計算
	 * 初期化 or 地盤の変更があった場合に使う
	 */
	public void updateGroundSet(){

		// Searches only while the unit is falling and not resting on another unit.
		if(!isStandOnTheGround || blockObject != null){
			return;
		}
		else{
			Log.i("test,", "test");
		}

		//-100は範囲外
		if(armyIdentification == ARMY_IDENTIFICATION_ME){
			// collisionCheckDot returns -100 when the stand point meets no ground. Otherwise y is
			// set so standPos[1] equals the returned height, falling stops, onBlock clears and
			// gravity is reset.
			float hosei = TankManager.collisionCheckDot(this.standPos[0], standPos[1]);
			if(hosei != -100f){
				//世界が変化
				setPos(this.x,correctionStandPosY + hosei);
				isStandOnTheGround = false;

				onBlock = false;

				gravityVector.setValues(-90,0.01, 0.1);

			}
		}
		else{
			float hosei = EnemyTankManager.collisionCheckDot(standPos[0], standPos[1]);
			if(hosei != -100f){
				//世界が変化
				setPos(this.x,correctionStandPosY + hosei);
				isStandOnTheGround = false;

				onBlock = false;

				gravityVector.setValues(-90,0.01, 0.1);


			}
		}

		//足場になるユニットの上に乗っているかチェック

		BaseUnitAbstracter[] units;

		if(this.armyIdentification == ARMY_IDENTIFICATION_ME){
			// Own units stand only on own units, and enemies only on enemies.
			units = UnitManager.getAllUnits();
		}
		else{
			units = EnemyUnitManager.getAllUnits();
		}



		// The loop does not stop at the first match or after a ground hit, so the last overlapping
		// blocking unit decides the height: the stand point goes onto that unit's hit box top
		// edge, its collision centre plus half its height.
		for(int i = 0; i < units.length;i++){

			BaseUnitAbstracter checkUnit = units[i];

			if(checkUnit.isBlock && checkUnit != this){
				if(this.isHitCheck(this, checkUnit)){
					//世界が変化
					setPos(this.x,correctionStandPosY + checkUnit.collisionDetectionPosY + checkUnit.collisionHeightSize / 2);

					// Keeping the reference lets onUpdate start the fall again when this unit
					// becomes inactive.
					this.blockObject = checkUnit;
					this.onBlock = true;

					isStandOnTheGround = false;

					gravityVector.setValues(-90,0.01, 0.1);

				}
			}

		}
	}




}
