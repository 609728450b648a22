/*
 * Defines a 700-hit-point unit that fires one Attack18 per animation cycle from its own x and y at
 * attackAngle. animationUpdate steps animationCounter through four texture frames and raises
 * isAttack when the fourth frame shows. checkOfCreateAttackObject turns that flag into a single
 * attack object in the AttackManager. standPosUpdate derives the stand and collision points from
 * x, y and the army-dependent offsets.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack18;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit18 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 4;
	private static final int UNIT_NUM = 18;

	public Unit18() {
		super();
	}

	public Unit18(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		x = 0;
		y = 0F;
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.15f;
		attackCoolTime = 450; // 攻撃間隔
		attackNumber = new int[] {18, 3}; // 攻撃番号
		// The sign mirrors by army: standPosUpdate subtracts this value, so army 0 stands 0.06
		// left of x and any other army stands 0.06 right of it.
		correctionStandPosX = (armyIdentification == 0) ? 0.06f : -0.06f;
		correctionStandPosY = 0.175f;

		// 当たり判定タイプ
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 700; // HP
		maxHitPoint = 700;
	}

	@Override
	public void onAnimationInitialization() {
		textures = texture_pool.get(3);
		texture = textures[0];
	}

	/**
	 * 攻撃の生成
	 */
	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if (isAttack) {
			BaseAttackObjectAbstract attack = new Attack18(armyIdentification, resourceManager, attackManager, id, x, y,
					attackAngle);
			attackManager.addObject(attack);
			// Clearing the flag keeps this to one attack per cycle, since animationUpdate raises
			// it only at count 21.
			isAttack = false;
		}
	}

	/**
	 * アニメーション
	 */
	@Override
	public void animationUpdate() {
		if (isAnimation && !isAttackWaiting) {
			switch (animationCounter) {
				case 0 :
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 7 :
					texture = textures[1];
					break;
				case 14 :
					texture = textures[2];
					break;
				case 21 :
					texture = textures[3];
					isAttack = true;
					break;
				case 120 :
					texture = textures[2];
					break;
				case 128 :
					texture = textures[1];
					break;
				case 136 :
					texture = textures[0];
					// Resetting to 0 and returning before the increment makes the next cycle open
					// on case 0. One cycle spans 137 calls, with the fourth frame held from 21 to
					// 119.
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
		// With height 0.44 the collision point sits about 0.147 above the stand point. For
		// example, y = 1.0 gives standPos[1] = 0.825 and a collision Y of about 0.972.
		collisionDetectionPosY = standPos[1] + (height/3);
	}
}
