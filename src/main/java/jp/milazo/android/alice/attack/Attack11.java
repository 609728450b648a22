/*
 * Implements a homing projectile that starts with gravity off and a negative acceleration, waits a
 * fixed number of updates, then, if it has a target, accelerates once and turns toward it by at
 * most 2 degrees per update. onUpdate shows the lock-on effect unless isJamming is set, runs the
 * wait and homing logic, applies a one-time reflection and moves x and y by vector2's velocity. If
 * the target goes inactive the projectile drops it and falls under gravity, and isFuck releases
 * the lock on both sides. onExplosion clears the target's lock flags and adds the explosion
 * effect.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack11 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * Turn cap per update, 2 degrees in radians.
	 */
	private static final double ADD_RADIAN = PhysicsUtil.degreesToRads(2);
	private boolean isAcceleration;
	/**
	 * Starts at 0; with lockOnWaitTime 20 the wait takes 21 updates before isAcceleration is set
	 * on the 22nd.
	 */
	private int lockOnWaitCounter;
	private int lockOnWaitTime;
	/**
	 * Marker texture shown after the lock-on effect finishes.
	 */
	private int texture_lockedOn;

	public Attack11(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int id, float x, float y,
			float degrees, BaseAttackObjectAbstract lockObject) {
		super(armyIdentification, resourceManager, attackManager, id, x, y, 0.3f, 0.3f, degrees, 0.06, 0.1);
		collisionSize = 0.1f;
		endurance = 12;
		enduranceDecrease = 5;
		attackPower = 300;
		lockOnWaitTime = 20;

		type = 3;
		explosionCollisionSize = 0.6f;

		vector2.offGravity();
		// Gets lockOnWaitTime as its second argument, matching the wait counter in onUpdate.
		vector2.onAcceleration(-0.04, lockOnWaitTime);

		collisionDetectionType = 2;
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.02f;

		// May be null; the projectile then never gets the homing acceleration and keeps its
		// heading.
		lockOnObject = lockObject;
	}

	/**
	 * ÉäÉ\Å[ÉXçƒêBÇµÇƒÇ‚ÇÈ
	 */
	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_11_0");
		texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if (isActive && !isExplosion) {
			// Army 0 draws rotated by angle in one call; other armies transform by hand, where the
			// 180-degree turn about x flips the sprite vertically.
			if (armyIdentification == 0) {
				GLUtil.draw2D(gl, texture, vbo, x + addX, y + addY, width,
						height, 1, 1, 1, alpha, angle, 0, 0, 1, blend);

				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX,
							y + addY, 0.6f, 0.6f, 1, 1, 1, 1, 0, 0, 0, 1,
							GLUtil.BLEND_ADD_ALPHA);
				}
			} else {
				// Push and pop keep this transform from affecting later draws.
				gl.glPushMatrix();
				gl.glTranslatef(x + addX, y + addY, 0f);

				gl.glScalef(width, height, 1f);

				gl.glRotatef(angle, 0f, 0f, 1f);
				gl.glRotatef(180f, 1f, 0f, 0f);

				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1, 1, 1, alpha);

				gl.glPopMatrix();

				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX,
							y + addY, 0.6f, 0.6f, 1, 1, 1, 1, 0, 0, 0, 1,
							GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	@Override
	public void onUpdate() {
		if (isActive) {
			// Jamming hides the marker and stops a new lock-on effect from being added while it
			// lasts.
			if (isJamming) {
				isLockDrawing = false;
			} else {
				if (isLockedOn) {
					// The Effect05 is added once per lock; its finish calls onfinish, which
					// enables the marker.
					if (!isFirstLockedOn) {
						Effect05 addEffect = new Effect05(resourceManager, x, y, this);
						addEffect.setListener(this);
						EffectManager.addEffect(addEffect);
						isFirstLockedOn = true;
					}
				} else {
					isLockDrawing = false;
				}
			}

			if (!isFuck) {
				if (!isAcceleration) {
					if (lockOnWaitTime >= lockOnWaitCounter) {
						lockOnWaitCounter++;
					} else {
						// Only the flag changes here; the positive acceleration waits until a
						// target is present.
						isAcceleration = true;
					}
				} else {
					if (lockOnObject != null) {
						isLock = true;
						// The 0.01 acceleration is applied on the first homing update only,
						// latched by firstLockOn.
						if (!firstLockOn) {
							vector2.onAcceleration(0.01, 300);
							firstLockOn = true;
						}

						// A lost target brings in a negative acceleration and gravity; the return
						// skips reflection, movement and the isSlow reset this update.
						if (!((BaseDrawObjectAbstract) lockOnObject).isActive) {
							vector2.onAcceleration(-0.03, 300);
							vector2.onGravity();
							lockOnObject = null;
							return;
						}

						{
							boolean toRight = x < ((BaseDrawObjectAbstract) lockOnObject).x;

							double targetDeggrees;
							double golaDeggrees = 0;
							double missileDeggrees;
							boolean nextPlus;
							double dDeggrees = 0;

							// x difference first: t is measured from +y and is positive when the
							// projectile is right of the target.
							targetDeggrees = PhysicsUtil.radsToDegrees(Math
									.atan2(
											x - ((BaseDrawObjectAbstract) lockOnObject).x,
											y - ((BaseDrawObjectAbstract) lockOnObject).y));

							missileDeggrees = vector2.degrees;

							int angleLine = 0;
							// golaDeggrees equals -90 - t wrapped to between -180 and 180, the
							// heading from projectile to target measured from +x. Example:
							// projectile (2,0), target (0,2) gives t = 135, angleLine 1, goal 90 +
							// 45 = 135. At exactly 0, 90, -90 or 180 nothing matches and both stay
							// 0.
							if (targetDeggrees > 0 && targetDeggrees < 90) {
								angleLine = 0;
								// ç∂è„
								golaDeggrees = -(90 + targetDeggrees);
							} else if (targetDeggrees > 0 && targetDeggrees > 90) {
								angleLine = 1;
								// çÕè„
								golaDeggrees = 180 - targetDeggrees;
								golaDeggrees = 90 + golaDeggrees;
							} else if (targetDeggrees < 0 && targetDeggrees > -90) {
								angleLine = 3;
								// âEè„
								golaDeggrees = -(90 + targetDeggrees);
							} else if (targetDeggrees < 0 && targetDeggrees < -90) {
								angleLine = 2;
								// âEâ∫
								golaDeggrees = 90 + targetDeggrees;
								golaDeggrees = golaDeggrees * -1;
							}

							if (toRight) {
								// É~ÉTÉCÉãÇ™âEâ∫
								if (angleLine == 2) {
									if (missileDeggrees > 0) {
										dDeggrees = Math.abs(missileDeggrees
												- golaDeggrees);
									} else {
										dDeggrees = Math
												.abs(missileDeggrees)
												+ golaDeggrees;
									}
								} else {
									if (missileDeggrees > 0) {
										dDeggrees = Math.abs(missileDeggrees)
												+ Math.abs(golaDeggrees);
									} else {
										dDeggrees = Math.abs(missileDeggrees
												+ golaDeggrees);
									}
								}

							} else {
								if (angleLine == 0) {
									// ç∂è„
									if (missileDeggrees > 0) {
										dDeggrees = 180 - missileDeggrees
												+ (180 + golaDeggrees);
									} else {
										dDeggrees = Math.abs(missileDeggrees
												+ golaDeggrees);
									}
								} else {
									if (missileDeggrees > 0) {
										dDeggrees = Math.abs(missileDeggrees
												- golaDeggrees);
									} else {
										// Both angles straddle 180, so the gap goes through it:
										// heading -170, goal 170 gives 10 + 10 = 20.
										dDeggrees = 180 + missileDeggrees
												+ (180 - golaDeggrees);
									}
								}
							}

							// nextPlus selects the turn sign; heading -170 with goal 170 on the
							// left side gives false, turning down through -180.
							if (toRight) {
								// É~ÉTÉCÉãÇ™âEâ∫
								if (angleLine == 2) {
									if (missileDeggrees > 0) {
										if (missileDeggrees > golaDeggrees) {
											nextPlus = false;
										} else {
											nextPlus = true;
										}
									} else {
										nextPlus = true;
									}
								} else {
									if (missileDeggrees > 0) {
										nextPlus = false;
									} else {
										if (missileDeggrees > golaDeggrees) {
											nextPlus = false;
										} else {
											nextPlus = true;
										}
									}
								}
							} else {
								if (angleLine == 0) {
									if (missileDeggrees > 0) {
										nextPlus = true;
									} else {
										if (missileDeggrees > golaDeggrees) {
											nextPlus = false;
										} else {
											nextPlus = true;
										}
									}
								} else {
									if (missileDeggrees > 0) {
										if (missileDeggrees > golaDeggrees) {
											nextPlus = false;
										} else {
											nextPlus = true;
										}
									} else {
										nextPlus = false;
									}
								}
							}

							// At 2 degrees or more the turn is capped; below that the exact gap is
							// turned so the heading stops on the goal.
							if (Math.abs(dDeggrees) >= 2) {
								if (nextPlus) {
									vector2.rotateVector(ADD_RADIAN);
								} else {
									vector2.rotateVector(-ADD_RADIAN);
								}
							} else {
								if (nextPlus) {
									vector2.rotateVector(PhysicsUtil
											.degreesToRads(dDeggrees));
								} else {
									vector2.rotateVector(PhysicsUtil
											.degreesToRads(-dDeggrees));
								}
							}
						}
					}
				}
			} else {
				if (lockOnObject != null) {
					// Both sides drop the lock; clearing isFirstLockedOn lets a later lock add the
					// effect again.
					lockOnObject.isLockedOn = false;
					lockOnObject.isFirstLockedOn = false;
					isLockedOn = false;
					lockOnObject = null;
				}
			}

			if (isReflection) {
				// Latched, so the rotation by (heading - 180) degrees runs once per reflection.
				if (!isFinishReflection) {
					double reflectionAngle = vector2.degrees - 180;
					vector2.rotateVector(PhysicsUtil
							.degreesToRads(reflectionAngle));
					isFinishReflection = true;
				}
			}

			if (!isSlow) {
				vector2.onUpdate();
				x += vector2.x;
				y += vector2.y;
				angle = (float) vector2.degrees;
			} else {
				// Slow mode keeps vector2 updating but moves by only 30% of its velocity.
				vector2.onUpdate();
				x += (float) vector2.x * 0.3f;
				y += (float) vector2.y * 0.3f;
				angle = (float) vector2.degrees;
			}

			// Reset every update, so slowing has to be set again each time.
			isSlow = false;
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();

		// The target's lock flags are cleared before the Effect01 is added, sized by
		// explosionCollisionSize.
		if (lockOnObject != null) {
			lockOnObject.isLockedOn = false;
			lockOnObject.isFirstLockedOn = false;
		}
		isLock = false;

		EffectManager.addEffect(new Effect01(resourceManager, x, y,
				explosionCollisionSize, 0f, 0f));
	}

	@Override
	public void onfinish() {
		// Called when the Effect05 finishes; the marker stays on until the lock is lost or jamming
		// starts.
		isLockDrawing = true;
	}

}
