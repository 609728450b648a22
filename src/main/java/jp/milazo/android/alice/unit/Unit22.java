/*
 * Defines a 1000-hit-point unit that fires one Attack22 per animation cycle from a point offset by
 * attackAngle. animationUpdate runs whenever isAttackWaiting is clear, without checking
 * isAnimation, and uses whatever textures array the unit already holds. It raises isAttack at
 * count 30, and checkOfCreateAttackObject turns that flag into the attack object.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack22;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit22 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 3;
	private static final int UNIT_NUM = 22;

	/**
	 * 攻撃ベクトル
	 */
	float attackVecX;
	float attackVecY;

	public Unit22() {
		super();
	}

	public Unit22(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.35f;
		attackCoolTime = 1200;
		correctionStandPosX = (armyIdentification == 0) ? 0.06f : -0.06f;
		correctionStandPosY = 0.14f;
		attackNumber = new int[] { 22 };

		// 当たり判定タイプ
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 1000; // HP
		maxHitPoint = 1000;

		// atttackVector定義
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0, 0, attackAngle, 0.2,0);
		attackVecX = (float) attackVec.x;
		attackVecY = (float) attackVec.y;
	}

	/**
	 * 攻撃の生成
	 */
	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if (isAttack) {
			attackManager.addObject(new Attack22(armyIdentification, resourceManager, attackManager, id,
					x + attackVecX, y + attackVecY, attackAngle));
			// The flag is cleared at once, so the single raise at count 30 yields a single attack.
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

	/**
	 * アニメーション
	 */
	@Override
	public void animationUpdate() {
		if (!isAttackWaiting) {
			switch (animationCounter) {
			case 0:
				texture = textures[0];
				break;
			case 8:
				texture = textures[1];
				break;
			case 30:
				texture = textures[2];
				isAttack = true;
				break;
			case 60:
				texture = textures[1];
				break;
			case 70:
				texture = textures[0];
				// After count 70 the counter returns to 0 without incrementing, so one cycle takes
				// 71 calls.
				animationCounter = 0;
				isAnimationEnd = true;
				return;
			}
			animationCounter++;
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
		// The collision point is height / 3, about 0.147, above the stand point.
		collisionDetectionPosY = standPos[1] + (height / 3);
	}
}
