/*
 * Drives a homing missile whose target, another attack object, is fixed at construction. For the
 * first 20 updates it only counts while vector2 runs the -0.03 acceleration set in the
 * constructor; the next update boosts it forward with gravity off, and from then on each update
 * turns the heading up to 4 degrees toward the target, using the same quadrant mapping as
 * Attack19_1. If the target goes inactive the missile gives up for good, restoring gravity and
 * slowing down, and onExplosion releases the lock flags it holds on the target.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ミサイル
 *
 */
public class Attack21 extends BaseAttackObjectAbstract {

	/**
	 * Per-update turn cap; gaps of 4 degrees or more are cut to this step, smaller ones snap onto
	 * the goal.
	 */
	private static final double ADD_RADIAN = PhysicsUtil.degreesToRads(4.0);

	/**
	 * Length of the launch phase in updates, also passed as the duration of the opening -0.03
	 * acceleration.
	 */
	private int lockOnWaitTime;
	private int lockOnWaitCounter;

	/**
	 * Set once the forward boost has been applied; steering only runs after this.
	 */
	private boolean isAcceleration;

	public Attack21(BaseAttackObjectAbstract attackObject, int armyIdentification, ResourceManager resourceManager, AttackManager attackManager, int unitId, float x, float y, float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y, 0.3f, 0.3f, angle, 0.06, 0.05);
		this.attackId = 21;
		this.collisionSize = 0.08f;
		this.endurance = 3;
		this.enduranceDecrease = 20;
		this.attackPower = 300;
		this.lockOnWaitTime = 20;
		this.type = 3;
		this.explosionCollisionSize = 0.3f;
		this.isLock = true;
		// The target is never searched for again; with a null target the missile skips the launch
		// phase and just flies its vector.
		this.lockOnObject = attackObject;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.3f;
		this.collisionHeightSize = 0.1f;

		vector2.onAcceleration(-0.03, lockOnWaitTime);
	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_21_0");
	}

	@Override
	public void onUpdate() {

		if (isActive) {

			if (lockOnObject != null) {

				if (!this.isFuck) {

					if (!isAcceleration) {
						// The counter runs 0 to 19 over the first 20 updates; the 21st applies the
						// boost and does no steering.
						if (lockOnWaitTime > lockOnWaitCounter) {
							lockOnWaitCounter++;
						} else {
							// 前にベクターを飛ばす
							vector2.onAcceleration(0.03, 50);
							vector2.offGravity();
							isAcceleration = true;
						}
					} else {
						// ロックオンがはずれた場合には、重力を戻して減速させる
						if (!((BaseDrawObjectAbstract) lockOnObject).isActive) {
							// With lockOnObject null, later updates skip both boost and steering;
							// the return also skips reflection and movement for this one update.
							lockOnObject = null;
							vector2.onGravity();
							vector2.onAcceleration(-0.01, 300);
							this.isLock = false;
							return;
						}
						// サイトが敵より左にいるのか右にいるのか判定
						boolean toRight = false;
						if (this.x < ((BaseDrawObjectAbstract) lockOnObject).x) {
							toRight = true;
						} else {
							toRight = false;
						}

						// M_SightとMissileの角度差分
						// 目的位置の角度
						double targetDeggrees = PhysicsUtil.radsToDegrees(Math.atan2(this.x - ((BaseDrawObjectAbstract) lockOnObject).x, this.y - ((BaseDrawObjectAbstract) lockOnObject).y));
						double golaDeggrees = 0.0;
						double missileDeggrees = vector2.degrees;

						// 目標の方向の区分を判定
						int angleLine = 0;

						if (targetDeggrees > 0 && targetDeggrees < 90) {
							golaDeggrees = -(90 + targetDeggrees);
							angleLine = 0;
						} else if (targetDeggrees > 0 && targetDeggrees > 90) {
							golaDeggrees = 90 + (180 - targetDeggrees);
							angleLine = 1;
						} else if (targetDeggrees < 0 && targetDeggrees > -90) {
							golaDeggrees = (90 + targetDeggrees) * -1;
							angleLine = 3;
						} else if (targetDeggrees < 0 && targetDeggrees < -90) {
							golaDeggrees = (90 + targetDeggrees) * -1;
							angleLine = 2;
						}

						double dDeggrees = 0.0;
						if (toRight) {
							if (angleLine == 2) {
								if (missileDeggrees > 0) {
									dDeggrees = Math.abs(missileDeggrees - golaDeggrees);
								} else {
									dDeggrees = Math.abs(missileDeggrees) + golaDeggrees;
								}
							} else {
								if (missileDeggrees > 0) {
									dDeggrees = Math.abs(missileDeggrees) + Math.abs(golaDeggrees);
								} else {
									dDeggrees = Math.abs(missileDeggrees + golaDeggrees);
								}
							}

						} else {
							if (angleLine == 0) {
								if (missileDeggrees > 0) {
									dDeggrees = (180 - missileDeggrees) + (180 + golaDeggrees);
								} else {
									dDeggrees = Math.abs(missileDeggrees + golaDeggrees);
								}
							} else {
								if (missileDeggrees > 0) {
									dDeggrees = Math.abs(missileDeggrees - golaDeggrees);
								} else {
									dDeggrees = 180 + missileDeggrees + (180 - golaDeggrees);
								}
							}
						}

						// 360に近づく処理か遠ざかる処理か
						boolean addAngle;

						// 右にいるのか左にいるのか判定
						if (toRight) {
							// 右にいるとき（ミサイルの進行角度が変化したら、角度規則も変化する。）
							if (angleLine == 2) {

								if (missileDeggrees > 0) {
									if (missileDeggrees > golaDeggrees) {
										addAngle = false;
									} else {
										addAngle = true;
									}
								} else {
									// マイナスでも無条件に加算
									addAngle = true;
								}
							} else {
								// 右1ラインと同じ
								if (missileDeggrees > 0) {
									addAngle = false;
								} else {
									if (missileDeggrees > golaDeggrees) {
										addAngle = false;
									} else {
										addAngle = true;
									}
								}
							}
						} else {
							// 左にいるとき（ミサイルの進行角度が変化したら、角度規則も変化する。）
							if (angleLine == 0) {

								if (missileDeggrees > 0) {
									addAngle = true;
								} else {
									if (missileDeggrees > golaDeggrees) {
										addAngle = false;
									} else {
										addAngle = true;
									}
								}
							} else {
								// 左1ラインと同じ
								if (missileDeggrees > 0) {
									if (missileDeggrees > golaDeggrees) {
										addAngle = false;
									} else {
										addAngle = true;
									}
								} else {
									addAngle = false;
								}
							}
						}

						if (Math.abs(dDeggrees) >= 4.0) {
							if (addAngle) {
								vector2.rotateVector(ADD_RADIAN);
							} else {
								vector2.rotateVector(-ADD_RADIAN);
							}
						} else {
							if (addAngle) {
								vector2.rotateVector(PhysicsUtil.degreesToRads(dDeggrees));
							} else {
								vector2.rotateVector(PhysicsUtil.degreesToRads(-dDeggrees));
							}
						}
					}

				} else {
					if (lockOnObject != null) {
						// Unlike the target-lost path, isFuck also clears the target's isLockedOn,
						// while the boost state is kept.
						lockOnObject.isLockedOn = false;
						isLockedOn = false;
						lockOnObject = null;
					}
				}
			}

			// 反射物に接触したか
			if (isReflection) {
				// One-shot turn by heading minus 180; a heading of 30 gives -150 degrees.
				if (!isFinishReflection) {

					// 反射時の角度変更処理。当たった対角線で動く
					double reflectionAngle = vector2.degrees - 180.0;

					// ラジアン変換して回転
					vector2.rotateVector(PhysicsUtil.degreesToRads(reflectionAngle));

					isFinishReflection = true;
				}
			}

			if (!isSlow) {

				vector2.onUpdate();

				this.x += (float) vector2.x;
				this.y += (float) vector2.y;
				this.angle = (float) vector2.degrees;
			} else {
				// Slow mode still advances vector2 but moves only 0.3 of the step.
				vector2.onUpdate();
				this.x += ((float) vector2.x * 0.3f);
				this.y += ((float) vector2.y * 0.3f);
				this.angle = (float) vector2.degrees;
			}

			// isSlow must be set anew before each update to stay slowed.
			this.isSlow = false;
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();

		// ロックオンされていた機体を開放する。
		if (lockOnObject != null) {
			// Frees the target to be locked again; skipped if the target was already dropped.
			lockOnObject.isLockedOn = false;
			lockOnObject.isFirstLockedOn = false;
		}

		this.isLock = false;

		// 爆発エフェクトを追加
		EffectManager.addEffect(new Effect01(resourceManager, x, y, this.explosionCollisionSize, 0.0f, 0.0f));
	}
}
