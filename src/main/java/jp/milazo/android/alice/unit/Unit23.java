/*
 * Defines a 900-hit-point unit that launches an Attack23 at attackAngle from an offset derived
 * from that angle. Its animationUpdate has no frame counter: every call while isAttackWaiting is
 * clear raises isAttack and isAnimationEnd together. How often it fires therefore depends on
 * whatever sets and clears isAttackWaiting, not on a cycle length here.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack23;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit23 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 1;
	private static final int UNIT_NUM = 23;

	/**
	 * 攻撃ベクトル
	 */
	float attackVecX;
	float attackVecY;

	public Unit23() {
		super();
	}

	public Unit23(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.15f;
		attackCoolTime = 500;
		correctionStandPosX = (armyIdentification == 0) ? 0.06f : -0.06f;
		correctionStandPosY = 0.175f;
		attackNumber = new int[] { 23 };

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
			BaseAttackObjectAbstract attack = new Attack23(armyIdentification, resourceManager, attackManager, id,
					x + attackVecX, y + attackVecY, attackAngle);
			attackManager.addObject(attack);
			// Lowering the flag after adding stops a second Attack23 on the next call unless
			// animationUpdate raises it again.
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
		if (!isAttackWaiting) {
			// Both flags rise on the same call, so the shot and the end of the animation coincide.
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
		// The collision point sits height / 3, about 0.147, above a stand point that is 0.175
		// below y.
		collisionDetectionPosY = standPos[1] + (height / 3);
	}
}
