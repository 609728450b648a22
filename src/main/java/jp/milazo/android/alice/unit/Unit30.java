/*
 * Defines a breaker unit that relies on the inherited frame loop and drop, and supplies its own
 * run loop. It also supplies a six-frame attack motion that spawns one Attack30 partway through, a
 * check against the tank line and then buildings, and a collision point at a quarter of its
 * height. isHit sets isHitTank, which checkOfCreateAttackObject passes to the attack and then
 * clears.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack30;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Unit30 extends BaseBreakerUnitAbstracter {

	/** ユニット番号 */
	private static final int UNIT_NUM = 30;

	/** 基礎アニメーションフレーム数　攻撃モーションのフレーム数 */
	private static final int ANIMATION_FRAME = 6;

	/**
	 * コンストラクタ
	 */
	public Unit30(){}

	/**
	 * Only hit points are reset here. The stand corrections keep their constructor values,
	 * mirrored by army at ±0.17 and 0.24.
	 */
	@Override
	public void onInitialization() {
		super.onInitialization();
		this.hitPoint = 1600;
		this.maxHitPoint = 1600;
	}

	/**
	 * コンストラクタ
	 */
	public Unit30(int armyIdentification, ResourceManager resourceManager){
		//各種設定
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		this.moveSpeed = 0.005d;
		this.x = 0.0f;
		this.y = 0.0f;
		this.width  = 0.58f;
		this.height = 0.58f;
		this.collisionSize = 0.4f;
		this.attackCoolTime = 0;
		this.correctionStandPosX = this.armyIdentification == 0 ? 0.17f: -0.17f;
		this.correctionStandPosY = 0.24f;
		this.collisionWidthSize = 0.2f;
		this.collisionHeightSize = 0.3f;
		this.collisionDetectionType = 2;
		this.attackNumber = new int[]{30};
	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		//攻撃オブジェクトの生成
		if(this.isAttack){
			// The attack spawns 0.3 ahead in the army's direction and 0.05 lower. Clearing both
			// flags stops a second spawn from the same trigger.
			float offsetX = (this.armyIdentification == 0 ? 0.3f: -0.3f);
			attackManager.addObject(new Attack30(this.armyIdentification, this.resourceManager, attackManager, this.id, this.x + offsetX, this.y-0.05f, this.attackAngle, this.isHitTank));
			this.isHitTank = false;
			this.isAttack  = false;
		}
	}

	@Override
	public void runAnimationUpdate() {
		if(!this.isAnimation) return;

		//アニメーションカウンターの値に応じて画像を変更
		switch (this.animationCounter) {
		// The vector is armed once at 19 with moveSpeed 0.005, and six textures advance every 7
		// ticks from 20. At 62 the counter jumps back to 20 without incrementing, so case 20
		// reloads the run set.
		case 19:
			//走行ベクトルの設定
			if(!this.runningVector){
				this.gravityVector.setValues(this.attackAngle, this.moveSpeed, 0.0d);
				this.runningVector = true;
			}
			break;
		case 20:
			//走行アニメーションのテクスチャをセット
			this.textures = this.texture_pool.get(2);
			this.texture  = this.textures[0];
			break;
		case 27:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[1];
			break;
		case 34:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[2];
			break;
		case 41:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[3];
			break;
		case 48:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[4];
			break;
		case 55:
			//走行アニメーションのテクスチャをセット
			this.texture = this.textures[5];
			break;
		case 62:
			//循環
			this.animationCounter = 20;
			return;
		}
		//アニメーションの更新
		this.animationCounter++;
		return;
	}

	@Override
	public void animationUpdate() {
		if(!this.isAnimation) return;
		if(this.isAttackWaiting) return;

		//アニメーションカウンターの値に応じて画像を変更
		switch (this.attackAnimationCounter) {
		// Frames change at 0, 30, 40, 45, 50 and 60; counters between them only increment.
		case 0:
			this.textures = this.texture_pool.get(3);
			this.texture  = this.textures[0];
			break;
		case 30:
			this.texture  = this.textures[1];
			break;
		case 40:
			this.texture  = this.textures[2];
			break;
		case 45:
			this.texture  = this.textures[3];
			break;
		// isAttack is raised at 50 while the motion goes on, so the attack spawns ten ticks before
		// the final frame. At 60 the early return holds the counter there with the end flags up.
		case 50:
			this.texture  = this.textures[4];
			this.isAttack = true;
			break;
		case 60:
			this.texture  = this.textures[5];
			this.isAnimationEnd = true;
			this.isAttackEnd = true;
			return;
		}
		//アニメーションの更新
		this.attackAnimationCounter++;
	}

	@Override
	public boolean isHit(){
		//ヒット済み
		if(this.isHit) return true;

		boolean isHit = false;
		// A tank-line contact zeroes the run speed and marks isHitTank. Otherwise active opposing
		// units of type 3 are tested as rotated rectangles, and the scan stops at the first
		// contact.
		if(this.armyIdentification == 0){
			//敵のタンキング座標の取得
			float borderPosY = EnemyTankManager.getTankBorder();
			//防衛ラインの当たり判定
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
				this.isHitTank = true;
			}
		}else{
			float borderPosY = TankManager.getTankBorder();
			isHit = isCircleHit(borderPosY, this.collisionDetectionPosY, this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize);

			//タンクへの更新
			if(isHit){
				this.gravityVector.setValues(this.attackAngle, 0.0d, 0.0d);
				this.isHitTank = true;
			}
		}

		//タンクに接触
		if(isHit) return isHit;

		BaseUnitAbstracter[] units = null;
		if(this.armyIdentification == 0){
			//敵の取得
			units = EnemyUnitManager.getAllUnits();
		}else{
			//味方の取得
			units = UnitManager.getAllUnits();
		}
		for(int i = 0; i < units.length; i++){
			BaseUnitAbstracter unit = units[i];
			//死んでいるユニット
			if(!unit.isActive) continue;
			//種類の判定
			if(unit.type != 3) continue;
			//建物とのコリジョン
			isHit = isQuadrangleHitToCircle(
					this.collisionDetectionPosX, this.collisionDetectionPosY, this.collisionSize,
					unit.collisionDetectionPosX, unit.collisionDetectionPosY, unit.collisionWidthSize, unit.collisionHeightSize, unit.attackAngle);
			if(isHit){
				break;
			}
		}
		return isHit;
	}

	@Override
	protected void standPosUpdate() {
		// The collision point is a quarter of the height above the stand point. For army 0 at (1,
		// 0), stand is (0.83, -0.24) and collision y is -0.24 + 0.145 = -0.095.
		this.standPos[0] = this.x - this.correctionStandPosX;
		this.standPos[1] = this.y - this.correctionStandPosY;
		this.collisionDetectionPosX = this.standPos[0];
		this.collisionDetectionPosY = this.standPos[1]+this.height/4.0f;
	}
}
