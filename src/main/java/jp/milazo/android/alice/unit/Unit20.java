/*
 * Defines a 500-hit-point unit whose shot is resolved instantly rather than through an attack
 * object. animationUpdate raises isAttack at the start of each cycle and plays a ready effect and
 * sound at count 64. checkOfCreateAttackObject then reads the opposing side's unit list and takes
 * 700 hit points from one active unit, preferring one of type 2. attackVectorX places the muzzle
 * effect ahead of the unit on its facing side.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.effect.Effect02;
import jp.milazo.android.alice.effect.Effect03;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;

public class Unit20 extends BaseUnitAbstracter {

	private static final int ANIMATION_FRAME = 6;
	private static final int UNIT_NUM = 20;

	/**
	 * attackVectorX
	 * 攻撃の発射位置変化
	 */
	private float attackVectorX;

	public Unit20() {
		super();
	}

	public Unit20(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		width = 0.6F; // １ユニットの幅
		height = 0.3F; // １ユニットの高さ
		collisionSize = 0.35f;
		attackCoolTime = 300; // 攻撃間隔
		correctionStandPosX = (armyIdentification == 0) ? 0.11f : -0.11f;
		correctionStandPosY = 0.140f;

		// 当たり判定タイプ
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.2f;
		collisionDetectionType = 2;

		// 攻撃の発射位置
		if (armyIdentification == 0) {
			attackVectorX = 0.30f; // ****発射位置を変えるならここ
		} else {
			attackVectorX = -0.30f;
		}
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 500; // HP
		maxHitPoint = 500;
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
			// type 2 のユニットを優先して直接ダメージを与える
			BaseUnitAbstracter[] units = null;
			// Army 0 targets the EnemyUnitManager list and any other army targets the UnitManager
			// list. If neither loop finds an active unit, isAttack stays true and the search
			// repeats on the next call.
			if (armyIdentification == 0) {
				units = EnemyUnitManager.getAllUnits();
			} else {
				units = UnitManager.getAllUnits();
			}

			// In the first pass, the first active unit of type 2 in list order is hit. Only one
			// target is hit per shot, because the method returns right after it.
			for (int i = 0; i < units.length; i++) {
				BaseUnitAbstracter target = units[i];
				if (target.isActive) {
					if (target.type == 2) {
						target.decrementHitPoint(700);
						isAttack = false;

						// エフェクト発動
						EffectManager.addEffect(new Effect02(resourceManager, x + attackVectorX,
								y - 0.07f));
						SEUtil.play("se_gun6", 1f, 1f);
						return;
					}
				}
			}
			// type 2 のユニットがなければ、稼働中の敵にダメージを与える
			for (int i = 0; i < units.length; i++) {
				// In the fallback pass, used when no active type-2 unit exists, the first active
				// unit of any type takes the hit.
				BaseUnitAbstracter target = units[i];
				if (target.isActive) {
					target.decrementHitPoint(700);
					isAttack = false;
					// エフェクト発動
					EffectManager.addEffect(new Effect02(resourceManager, x + attackVectorX, y - 0.07f));
					SEUtil.play("se_gun6", 0.7f, 0.7f, 0, 2);
					return;
				}
			}
		}
	}

	/**
	 * アニメーション
	 */
	@Override
	public void animationUpdate() {
		if (isAnimation && !isAttackWaiting) {
			switch (animationCounter) {
				case 0 : {
					textures = texture_pool.get(3);
					texture = textures[0];
					// The flag is raised at count 0, so the hit can land before the firing frames
					// around count 64 show. The damage and muzzle effect come from
					// checkOfCreateAttackObject, not from this switch.
					isAttack = true;
					break;
				}
				case 50 : {
					texture = textures[1];
					break;
				}
				case 56 : {
					texture = textures[2];
					break;
				}
				case 64 : {
					texture = textures[3];
					// エフェクト発動
					EffectManager.addEffect(new Effect03(resourceManager, x, y));
					SEUtil.play("se_gunready", 0.6f, 0.6f, 0, 2);
					break;
				}
				case 72 : {
					texture = textures[2];
					break;
				}
				case 100 : {
					texture = textures[4];
					break;
				}
				case 106 : {
					texture = textures[0];
					isAnimationEnd = true;
					// Resetting here and returning before the increment gives a 107-call cycle
					// that restarts at case 0.
					animationCounter = 0;
					return;
				}
			}
			animationCounter++;
		}
	}

	/**
	 * waitAnimationUpdate
	 */
	@Override
	public void waitAnimationUpdate() {
	}

	/**
	 * 立ち位置アップデート
	 */
	@Override
	protected void standPosUpdate() {
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;
		collisionDetectionPosX = standPos[0];
		// The stand point is offset 0.11 horizontally by army and 0.14 down, and the collision
		// point is raised height / 3, which is 0.1, above it.
		collisionDetectionPosY = standPos[1] + (height / 3);
	}
}
