/*
 * Implements a homing projectile that starts with gravity off and a negative acceleration, waits a
 * fixed number of updates, then turns toward lockOnObject by at most 2 degrees per update.
 * onUpdate runs each step in order: it shows the lock-on effect when this object is itself locked
 * on, then runs the wait and homing logic, applies a one-time reflection and moves x and y by
 * vector2's velocity. If the target goes inactive the projectile drops it and falls under gravity,
 * and isFuck releases the lock on both sides. onExplosion clears the target's lock flags and adds
 * the explosion effect.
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

public class Attack10 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * Turn cap per update (2 degrees, in radians); smaller gaps are closed exactly instead.
	 */
	private static final double ADD_RADIAN = PhysicsUtil.degreesToRads(2);
	private boolean isAcceleration;
	/**
	 * Starts at 0, so with lockOnWaitTime 20 the wait lasts 21 updates and acceleration switches
	 * on the 22nd.
	 */
	private int lockOnWaitCounter;
	private int lockOnWaitTime;
	/**
	 * Marker texture drawn over the projectile after the lock-on effect finishes.
	 */
	private int texture_lockedOn;

	public Attack10(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int id, float x, float y,
			float degrees, BaseAttackObjectAbstract lockObject) {
		super(armyIdentification, resourceManager, attackManager, id, x, y, 0.3f, 0.3f, degrees, 0.07, 0.05);
		collisionSize = 0.1f;
		endurance = 6;
		enduranceDecrease = 5;
		attackPower = 300;
		lockOnWaitTime = 20;

		type = 3;
		explosionCollisionSize = 0.3f;

		vector2.offGravity();
		// Gets lockOnWaitTime as its second argument, the same 20 that onUpdate's wait counter
		// runs to.
		vector2.onAcceleration(-0.04, lockOnWaitTime);

		collisionDetectionType = 2;
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.05f;

		// May be null; then homing is skipped and the projectile keeps its heading.
		lockOnObject = lockObject;
	}

	/**
	 * ÉäÉ\Å[ÉXçƒêBÇµÇƒÇ‚ÇÈ
	 */
	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_10_0");
		texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if (isActive && !isExplosion) {
			// Army 0 draws the sprite rotated by angle directly; other armies build the transform
			// by hand, and the extra 180-degree turn about x flips the sprite top to bottom.
			if (armyIdentification == 0) {
				GLUtil.draw2D(gl, texture, vbo, x + addX, y + addY, width,
						height, 1, 1, 1, alpha, angle, 0, 0, 1, blend);

				// The marker uses a fixed 0.6 size, additive blending and no rotation.
				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX,
							y + addY, 0.6f, 0.6f, 1, 1, 1, 1, 0, 0, 0, 1,
							GLUtil.BLEND_ADD_ALPHA);
				}
			} else {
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
			
			// The Effect05 is added once per lock, guarded by isFirstLockedOn; when it finishes it
			// calls onfinish, which turns the marker on.
			if (isLockedOn) {
				if (!isFirstLockedOn) {
					Effect05 addEffect = new Effect05(resourceManager, x, y, this);
					addEffect.setListener(this);
					EffectManager.addEffect(addEffect);
					isFirstLockedOn = true;
				}
			} else {
				isLockDrawing = false;
			}

			if (!isFuck) {
				if (!isAcceleration) {
					// On the update after the counter passes lockOnWaitTime, a positive
					// acceleration of 0.015 replaces the opening negative one.
					if (lockOnWaitTime >= lockOnWaitCounter) {
						lockOnWaitCounter++;
					} else {
						isAcceleration = true;
						vector2.onAcceleration(0.015, 300);
					}
				} else {
					if (lockOnObject != null) {
						isLock = true;
						if (!firstLockOn) {
							firstLockOn = true;
						}

						// The return skips reflection, movement and the isSlow reset for this
						// update.
						if (!((BaseDrawObjectAbstract) lockOnObject).isActive) {
							lockOnObject = null;
							// Ç‚ÇÕÇËâ∫Ç…
							vector2.onGravity();
							vector2.onAcceleration(-0.02, 300);
							return;
						}

						{
							boolean toRight = x < ((BaseDrawObjectAbstract) lockOnObject).x;

							double targetDeggrees;
							double golaDeggrees = 0;
							double missileDeggrees;
							boolean nextPlus;
							double dDeggrees = 0;

							// atan2 gets the x difference first, so t is measured from the +y axis
							// and is positive when the projectile is right of the target.
							targetDeggrees = PhysicsUtil.radsToDegrees(Math
									.atan2(
											x - ((BaseDrawObjectAbstract) lockOnObject).x,
											y - ((BaseDrawObjectAbstract) lockOnObject).y));

							missileDeggrees = vector2.degrees;

							int angleLine = 0;
							// Each branch turns t into golaDeggrees, the heading from projectile
							// to target measured from +x, equal to -90 - t wrapped to between -180
							// and 180. Example: projectile (1,1), target (0,0) gives t = 45,
							// angleLine 0, goal -135. At exactly 0, 90, -90 or 180 no branch
							// matches and both stay 0.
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
										// Heading and goal lie on either side of 180, so the gap
										// is taken through 180: heading 170, goal -170 gives 10 +
										// 10 = 20.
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
										dDeggrees = 180 + missileDeggrees
												+ (180 - golaDeggrees);
									}
								}
							}

							// nextPlus picks the turn direction; for heading 170 and goal -170 on
							// the left side it is true, turning up through 180.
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

							// Large gaps turn by 2 degrees; a smaller gap is turned exactly so the
							// heading lands on the goal instead of overshooting.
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
					// Clearing isFirstLockedOn lets a later lock add a new lock-on effect.
					lockOnObject.isLockedOn = false;
					lockOnObject.isFirstLockedOn = false;
					isLockedOn = false;
					lockOnObject = null;
				}
			}

			if (isReflection) {
				// The latch means the rotation by (heading - 180) degrees happens once however
				// long isReflection stays set.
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
				vector2.onUpdate();
				x += (float) vector2.x * 0.3f;
				y += (float) vector2.y * 0.3f;
				angle = (float) vector2.degrees;
			}

			// Cleared after every move, so slowing lasts one update unless set again.
			isSlow = false;
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();

		// Releases the target's lock flags before adding an Effect01 at the current position sized
		// by explosionCollisionSize.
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
		// Listener callback from the Effect05 added in onUpdate; onDraw shows the marker until the
		// lock is lost.
		isLockDrawing = true;
	}

}
