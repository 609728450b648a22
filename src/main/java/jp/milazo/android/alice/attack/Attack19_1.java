/*
 * Drives a homing missile that first drifts on a separate drop vector, then after 90 counted
 * updates picks the first active opposing unit whose type is not 3, or a fixed point at the
 * opposing tank when that unit list is empty, and steers toward it by at most 1 degree per update.
 * onUpdate owns all the state: it advances either the drop vector (before a target is found) or
 * vector2 (after), applies a one-time reflection turn, and moves x, y and angle. A lock-on
 * Effect05 is spawned once when isLockedOn is set, and its finish callback onfinish turns on the
 * marker that onDraw overlays on the sprite.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

/**
 * ミサイル　
 *
 */
public class Attack19_1 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * Additive overlay texture drawn over the missile once the lock-on effect has finished; loaded
	 * in setResource alongside the body texture.
	 */
	private int texture_lockedOn;

	/**
	 * Per-update turn cap while homing: turns of 2 degrees or more are cut to this 1-degree step.
	 */
	private static final double ADD_RADIAN = PhysicsUtil.degreesToRads(1.0);
	/**
	 * Drop vector used only before the first lock; its y is added to the fall for the first 150
	 * counted updates, while vector2 has gravity switched off.
	 */
	private PhysicsUtil.Vector2 gravityVector;

	public Attack19_1(int armyIdentification, ResourceManager resourceManager, AttackManager attackManager, int unitId, float x, float y, float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y, 0.3f, 0.3f, angle, 0.00f, 0.02);
		this.y -= 0.1f;
		this.collisionSize = 0.03f;
		this.endurance = 1;
		this.enduranceDecrease = 5;
		this.attackPower = 200;
		this.explosionCollisionSize = 1.2f;

		this.type = 3;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.3f;
		this.collisionHeightSize = 0.05f;

		this.angle = angle;

		vector2.offGravity();

		gravityVector = new PhysicsUtil.Vector2(0.0, 0.0, angle - 90, 0.0, 0.005);

	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_21_0");
		texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {

		if (isActive && !isExplosion) {

			// Army 0 draws directly at angle; the other branch builds the translate, scale and
			// rotate by hand so it can add a flip.
			if (armyIdentification == 0) {
				// 弾を表示
				GLUtil.draw2D(gl, texture, vbo, x + addX, y + addY, width, height, 1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f, 1.0f, blend);

				// ロックオン中のエフェクト
				if (isLockDrawing) {
					// The marker is drawn unrotated at a fixed 0.6 size and full alpha,
					// independent of the missile's own scale and alpha.
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}

			} else {

				gl.glPushMatrix();
				gl.glTranslatef(x + addX, y + addY, 0);
				gl.glScalef(width, height, 1.0f);
				gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);

				// A 180-degree turn about the x axis mirrors the sprite top to bottom; push and
				// pop keep this transform from leaking into later draws.
				gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);

				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f, alpha);

				gl.glPopMatrix();

				// ロックオン中のエフェクト
				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0, 0, 0, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	private int waitingTimeCounter;
	/**
	 * Guards the one-time creation of the lock-on Effect05 so a missile that stays locked does not
	 * spawn it on every update.
	 */
	private boolean effectLockedOn;

	@Override
	public void onUpdate() {

		if (isActive) {

			// ジャミング状態に入ったら
			if (isJamming) {
				// ロックの描画を非表示に
				isLockDrawing = false;
			} else {

				// Once effectLockedOn is set the effect is not recreated, so after jamming or a
				// lost lock clears isLockDrawing, only a later onfinish call turns the marker back
				// on.
				if (isLockedOn) {
					if (!effectLockedOn) {
						// ロックオンエフェクト
						Effect05 addEffect = new Effect05(this.resourceManager, this.x, this.y, this);
						// The missile registers itself so the effect's finish calls onfinish
						// below.
						addEffect.setListener(this);

						EffectManager.addEffect(addEffect);
						effectLockedOn = true;
					}

				} else {
					// ロックの描画を非表示に
					isLockDrawing = false;
				}
			}

			if (!this.isFuck) {

				// 初回のロックオン処理
				if (waitingTimeCounter > 90) {
					if (!isFirstLockedOn) {
						BaseUnitAbstracter[] units = null;
						// Army 0 hunts enemy units; any other army hunts the player's units.
						if (armyIdentification == 0) {
							units = EnemyUnitManager.getAllUnits();
						} else {
							units = UnitManager.getAllUnits();
						}

						if (units != null) {
							if (units.length != 0) {
								// Only the first active unit of a type other than 3 becomes the
								// target, but any match marks the first lock as done; if none
								// match, or the array is null, isFirstLockedOn stays false and the
								// search repeats next update.
								for (int i = 0; i < units.length; i++) {
									BaseUnitAbstracter unit = units[i];
									if (unit.isActive && unit.type != 3) {
										// ロックオン
										if (lockOnObject == null) {
											lockOnObject = unit;
											// 前にベクターを飛ばす
											vector2.setValues(angle, 0.004, 0.002);
											vector2.offGravity();
											vector2.onAcceleration(0.09, 40);

											// SE 02 Missile
											SEUtil.play("se_missile", 0.5f, 0.5f, 0, 1.0f);
										}
										isFirstLockedOn = true;
									}
								}
							} else {

								// 各戦車の中心位置を取得する。
								float pos[] = null;
								if (armyIdentification == 0) {
									pos = EnemyTankManager.getTankPosition();
								} else {
									pos = TankManager.getTankPosition();
								}

								// 現在存在しているユニットが無い場合には、戦車を狙う。
								lockOnObject = new BaseDrawObjectAbstract();
								((BaseDrawObjectAbstract) lockOnObject).x = pos[0];
								((BaseDrawObjectAbstract) lockOnObject).y = pos[1];
								((BaseDrawObjectAbstract) lockOnObject).isActive = true;

								// 前にベクターを飛ばす
								vector2.setValues(angle, 0.004, 0.002);
								vector2.offGravity();
								vector2.onAcceleration(0.09, 40);

								// SE 02 Missile
								SEUtil.play("se_missile", 0.5f, 0.5f, 0, 1.0f);
								isFirstLockedOn = true;
							}
						}
					} else {

						// 初回にロックした機体が死んだ場合には、ロックオンを解除する。
						if (lockOnObject != null) {
							if (!((BaseDrawObjectAbstract) lockOnObject).isActive) {
								vector2.onGravity();
								lockOnObject = null;
							}
						}
					}
				}

				waitingTimeCounter++;

				if (lockOnObject != null) {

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

							// Continuing the example, 10 is below 45, so addAngle is true and the
							// heading rises toward the goal.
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

					// Gaps of 2 degrees or more turn by the 1-degree step; smaller ones snap
					// exactly onto the goal.
					if (Math.abs(dDeggrees) >= 2.0) {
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
				// isFuck drops the target on every update it holds; if the first lock already
				// happened, no new search follows.
				if (lockOnObject != null) {
					isLockedOn = false;
					lockOnObject = null;
				}
			}

			// 反射物に接触したか
			if (isReflection) {
				// isFinishReflection makes the turn one-shot; a heading of 30 degrees yields a
				// rotation of -150 degrees.
				if (!isFinishReflection) {

					// 反射時の角度変更処理。当たった対角線で動く
					double reflectionAngle = vector2.degrees - 180.0;

					// ラジアン変換して回転
					vector2.rotateVector(PhysicsUtil.degreesToRads(reflectionAngle));

					isFinishReflection = true;
				}
			}

			if (!isSlow) {

				// Before the first lock only the drop vector advances and vector2 keeps its launch
				// state.
				if (isFirstLockedOn) {
					vector2.onUpdate();
				} else {
					gravityVector.onUpdate();
				}

				this.x += (float) vector2.x;

				if (waitingTimeCounter < 150) {
					this.y += (float) vector2.y + (float) gravityVector.y;
				} else {
					this.y += (float) vector2.y;
				}

				this.angle = (float) vector2.degrees;

			} else {

				// Slow mode moves a tenth of the step and advances neither vector, so
				// accelerations pause.
				this.x += ((float) vector2.x * 0.1f);
				if (waitingTimeCounter < 150) {
					this.y += ((float) vector2.y * 0.1f) + ((float) gravityVector.y * 0.1f);
				} else {
					this.y += ((float) vector2.y * 0.1f);
				}
				this.angle = (float) vector2.degrees;
			}

			// isSlow must be set again before every update to keep the missile slowed.
			this.isSlow = false;
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();

		this.isLock = false;

		// 爆発エフェクトを追加
		EffectManager.addEffect(new Effect01(resourceManager, x, y, this.explosionCollisionSize, 0.0f, 0.0f));
	}

	@Override
	public void onfinish() {

		// ロックオンエフェクトの終了後にロックの描画を開始する
		isLockDrawing = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the target reference, including any tank placeholder.
		lockOnObject = null;
	}
}
