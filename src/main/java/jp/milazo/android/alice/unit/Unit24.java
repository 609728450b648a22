/*
 * Defines a 900-hit-point unit with a cooldown of 350 that fires Attack24 at attackAngle from an
 * offset computed once at initialization. animationUpdate raises isAttack and isAnimationEnd on
 * every call while isAttackWaiting is clear. checkOfCreateAttackObject consumes the flag on its
 * next call, adding one attack to the AttackManager.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack24;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit24 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 1;
	private static final int UNIT_NUM = 24;


	/**
	 * 攻撃ベクトル
	 */
	float attackVecX;
	float attackVecY;

		
	public Unit24() {
		super();
	}

	public Unit24(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.15f;
		attackCoolTime = 350;
		// This is 0.06 for army 0 and -0.06 otherwise; standPosUpdate subtracts it from x,
		// mirroring the stand point by side.
		correctionStandPosX = (armyIdentification == 0) ? 0.06f : -0.06f;
		correctionStandPosY = 0.175f;
		attackNumber = new int[] { 24 };

		// 当たり判定タイプ
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 900; // HP
		maxHitPoint = 900;
		
		// atttackVector定義
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0, 0, attackAngle, 0.1, 0);
		attackVecX = (float) attackVec.x;
		attackVecY = (float) attackVec.y;
	}

	/**
	 * 攻撃の生成
	 */
	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if (isAttack) {
			attackManager.addObject(new Attack24(armyIdentification, resourceManager, attackManager, id, x + attackVecX, y + attackVecY, attackAngle));
			// The flag is lowered after the add, so each raise of the flag produces exactly one
			// Attack24.
			isAttack = false;
		}
	}

	/**
	 * waitAnimationUpdate
	 */
	@Override
	public void waitAnimationUpdate() {
		// no code!!
	}

	@Override
	public void animationUpdate() {
		// There is no frame counter here: when the unit is not waiting, every call re-arms the
		// shot.
		if (!isAttackWaiting) {
			isAttack = true;
			isAnimationEnd = true;
		}
	}

	/**
	 * 立ち位置アップデート
	 */
	@Override
	protected void standPosUpdate() {
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;
		// 当たり判定位置(衝突点)を設定
		collisionDetectionPosX = standPos[0];
		// With height 0.44 the collision point is about 0.147 above the stand point.
		collisionDetectionPosY = standPos[1] + (height / 3);
	}
}
