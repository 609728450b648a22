/*
 * Defines a 700-hit-point unit whose animation cycle launches one Attack19 from the unit's x and y
 * at attackAngle. The frame counter in animationUpdate advances only while isAnimation is set and
 * isAttackWaiting is clear, and it sets isAttack at count 21. checkOfCreateAttackObject consumes
 * that flag on its next call. Its settings mirror Unit18 apart from the cooldown, the attack
 * numbers and the attack class.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack19;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit19 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 4;
	private static final int UNIT_NUM = 19;

	public Unit19() {
		super();
	}

	public Unit19(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		x = 0;
		y = 0F;
		width = 0.44F; // １ユニットの幅
		height = 0.44F; // １ユニットの高さ
		collisionSize = 0.15f;
		attackCoolTime = 550; // 攻撃間隔
		attackNumber = new int[] {19, 21}; // 攻撃番号
		// This is positive for army 0 and negative otherwise, so the stand point shifts to
		// opposite sides of x for the two armies.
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
			BaseAttackObjectAbstract attack = new Attack19(armyIdentification, resourceManager, attackManager, id, x, y,
					attackAngle);
			attackManager.addObject(attack);
			// The flag is lowered right after adding, so a flag set once per cycle yields exactly
			// one Attack19.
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
			case 0:
				textures = getAngleTexture();
				texture = textures[0];
				break;
			case 7:
				texture = textures[1];
				break;
			case 14:
				texture = textures[2];
				break;
			case 21:
				texture = textures[3];
				isAttack = true;
				break;
			case 120:
				texture = textures[2];
				break;
			case 128:
				texture = textures[1];
				break;
			// On the last frame the counter goes back to 0 and isAnimationEnd is set. The early
			// return skips the increment, so the next cycle opens on case 0 again.
			case 136:
				texture = textures[0];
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
		// height / 3 lifts the collision point about 0.147 above the stand point, which itself
		// sits 0.175 below y.
		collisionDetectionPosY = standPos[1] + (height / 3);
	}

}
