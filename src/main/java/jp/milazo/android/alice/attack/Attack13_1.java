/*
 * Defines a homing missile, spawned by Attack13, that waits a fixed number of updates, picks a
 * target once, and then steers toward it a little on each update. The target comes from
 * EnemyUnitManager for army 0 and from UnitManager otherwise. If no active, unblocked unit is
 * found, it uses a placeholder object placed at the matching tank position. If the target later
 * becomes inactive, the missile drops it, turns gravity on and slows down. While isFuck is set,
 * any lock is cleared and no steering happens.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class Attack13_1 extends BaseAttackObjectAbstract {

	/**
	 * Counts the first updates; target acquisition starts only once the count exceeds 30, which
	 * happens on the 32nd active update.
	 */
	private int waitingTimeCounter;
	/**
	 * Largest turn per update: 2 degrees, in radians.
	 */
	private final static double ADD_RADIAN = PhysicsUtil.degreesToRads(2);

	public Attack13_1(int armyIdentification,
			ResourceManager resourceManager, AttackManager attackManager,
			int unitId, float aimuuX, float aimuuY,  float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, aimuuX,
				aimuuY, 0.1f, 0.1f, angle, 0.07, 0.02);
		this.collisionSize = 0.03f;
		this.endurance = 1;
		this.enduranceDecrease = 1;
		this.attackPower = 130;
		this.explosionCollisionSize = 0.3f;
		this.type = 0;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.1F;
		this.collisionHeightSize = 0.05F;
		this.vector2.offGravity();
		this.vector2.onAcceleration(-0.1, 10);
	}

	@Override
	public void setResource(ResourceManager resourceManager_) {
		this.texture = resourceManager_.getDrawableItem("attack_12_0");
	}

	@Override
	public void onUpdate() {
		if(this.isActive == true) { 
			if(this.isFuck == false) {
				if(this.waitingTimeCounter > 30) {
					if(this.isFirstLockedOn == false) {
						BaseUnitAbstracter[] allUnit = null;
						if(this.armyIdentification == 0) {
							allUnit = EnemyUnitManager.getAllUnits();
						} else {
							allUnit = UnitManager.getAllUnits();
						}
						if(allUnit != null) {
							// The loop does not stop at the first match. The last active,
							// unblocked unit in the array therefore becomes the target, and
							// onAcceleration is called once for every match.
							for(int i = 0; i < allUnit.length; i++) {
								BaseUnitAbstracter unit = allUnit[i];
								if(unit.isActive == true && unit.isBlock == false) {
									lockOnObject = unit;
									this.isFirstLockedOn = true;
									this.vector2.onAcceleration(0.01, 300);
								}
							}
						}
						// When no unit is found, a bare BaseDrawObjectAbstract is created at the
						// tank position and marked active. The steering code and the inactive
						// check then treat it like a unit.
						if(lockOnObject == null) {
							float[]  tmpPos = null;
							if(armyIdentification == 0) {
								tmpPos = EnemyTankManager.getTankPosition();
							} else {
								tmpPos = TankManager.getTankPosition();
							}
							this.lockOnObject = new BaseDrawObjectAbstract();
							((BaseDrawObjectAbstract) this.lockOnObject).x = tmpPos[0];
							((BaseDrawObjectAbstract) this.lockOnObject).y = tmpPos[1];
							((BaseDrawObjectAbstract) this.lockOnObject).isActive = true;
							this.isFirstLockedOn = true;
							this.vector2.onAcceleration(0.01, 300);
						}
					} else {
						// isFirstLockedOn stays true after the target is dropped, so no new target
						// is ever chosen.
						if(lockOnObject != null) {
							if(((BaseDrawObjectAbstract) this.lockOnObject).isActive == false) {
								this.vector2.onGravity();
								this.vector2.onAcceleration(-0.005, 300);
								this.lockOnObject = null;
							}
						}
					}
				} else {
					this.waitingTimeCounter++;
				}
				if(this.lockOnObject != null) {
					//target位置
					boolean isTargetRightSide = false;
					if(this.x < ((BaseDrawObjectAbstract) this.lockOnObject).x) {
						isTargetRightSide = true;
					}
					// atan2 is given the x difference first, and both differences point from the
					// target to the missile.
					double targetDeggrees = PhysicsUtil.radsToDegrees(
							Math.atan2(this.x - ((BaseDrawObjectAbstract) this.lockOnObject).x,
									this.y - ((BaseDrawObjectAbstract) this.lockOnObject).y));

					int angleLine = 0;
					double golaDeggrees = 0;
					double missileDeggrees = this.vector2.degrees;
					// The four cases turn that value into golaDeggrees, the heading from missile
					// to target measured from the +x axis, and record its quadrant in angleLine.
					// Example: a target at offset (+1,+1) gives atan2(-1,-1) = -135, which hits
					// the last case, so golaDeggrees = 45 and angleLine = 2. Offsets (+1,-1),
					// (-1,+1) and (-1,-1) give -45, 135 and -135. A value of exactly 0, 90 or -90
					// matches no case and leaves 0.
					if(targetDeggrees > 0 && targetDeggrees < 90) {
						golaDeggrees = -(90 + targetDeggrees);
						angleLine = 0;
					} else if(targetDeggrees > 0 && targetDeggrees > 90) {
						golaDeggrees = 90 + (180 - targetDeggrees);
						angleLine = 1;
					} else if(targetDeggrees < 0 && targetDeggrees > -90) {
						golaDeggrees = -(90 + targetDeggrees);
						angleLine = 3;
					} else if(targetDeggrees < 0 && targetDeggrees < -90) {
						golaDeggrees = -1 * (90 + targetDeggrees);
						angleLine = 2;
					}

					// golangle is the size of the turn from the missile's current degrees to
					// golaDeggrees, and isAddAngle is its direction. The cases follow which side
					// the target is on and the signs of both angles, because headings wrap at
					// ±180. Example: with the target at 45 on the right (angleLine 2) and the
					// missile at 10, golangle = 35 and isAddAngle is true.
					boolean isAddAngle = false;
					double golangle = 0;
					if(isTargetRightSide == true) {
						if(angleLine == 2) {
							if(missileDeggrees > 0) {
								golangle = Math.abs(missileDeggrees - golaDeggrees);
								if(missileDeggrees > golaDeggrees) {
									isAddAngle = false;
								} else {
									isAddAngle = true;
								}
							} else {
								golangle = Math.abs(missileDeggrees) + golaDeggrees;
								isAddAngle = true;
							}
						} else {
							if(missileDeggrees > 0) {
								golangle = Math.abs(missileDeggrees) + Math.abs(golaDeggrees);
								isAddAngle = false;
							} else {
								if(missileDeggrees > golaDeggrees) {
									golangle = Math.abs(missileDeggrees + golaDeggrees);
									isAddAngle = false;
								} else {
									golangle = Math.abs(missileDeggrees + golaDeggrees);
									isAddAngle = true;
								}
							}
						}
					} else {
						if(angleLine == 0) {
							if(missileDeggrees > 0) {
								golangle = (180 - missileDeggrees) + (180 + golaDeggrees);
								isAddAngle = true;
							} else {
								if(missileDeggrees > golaDeggrees) {
									golangle = Math.abs(missileDeggrees + golaDeggrees);
									isAddAngle = false;
								} else {
									golangle = Math.abs(missileDeggrees + golaDeggrees);
									isAddAngle = true;
								}
							}
						} else {
							if(missileDeggrees > 0) {
								if(missileDeggrees > golaDeggrees) {
									golangle = Math.abs(missileDeggrees - golaDeggrees);
									isAddAngle = false;
								} else {
									golangle = Math.abs(missileDeggrees - golaDeggrees);
									isAddAngle = true;
								}
							} else {
								golangle = (180 + missileDeggrees) + (180 - golaDeggrees);
								isAddAngle = false;
							}
						}
					}
					// Turns at most ADD_RADIAN per update; once less than 2 degrees remain, it
					// turns by exactly the remainder so it does not overshoot.
					if(Math.abs(golangle) >= 2) {
						if(isAddAngle) {
							this.vector2.rotateVector(ADD_RADIAN);
						} else {
							this.vector2.rotateVector(-ADD_RADIAN);
						}  
					} else {
						if(isAddAngle) {
							this.vector2.rotateVector(PhysicsUtil.degreesToRads(golangle));
						} else {
							this.vector2.rotateVector(PhysicsUtil.degreesToRads(-golangle));
						}
					}
				}
			} else {
				// While isFuck is set, the missile stops homing and releases its lock.
				if(this.lockOnObject != null) {
					this.isLockedOn = false;
					this.lockOnObject = null;
				}
			}
			super.onUpdate();
		}
	}
	
	@Override
	public void onExplosion() {
		super.onExplosion();
		// isLock is cleared, then the explosion effect is added at the current position with this
		// attack's explosion size.
		this.isLock = false;
		EffectManager.addEffect(new Effect01(this.resourceManager, this.x, this.y,
				this.explosionCollisionSize, 0f, 0f));
	}

}
