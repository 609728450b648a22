/*
 * Defines a small piercing shot that flies through whatever it touches. It destroys bullets and
 * damages units and tanks, and it grows a little with every contact. Once 50 contacts pile up, it
 * stops and bursts into a large circle that then shrinks away. onUpdate loops a seven-frame sprite
 * animation, checks the 50-hit trigger and runs the shrink before handing off to the base update.
 * The hitCheck methods are called from outside and feed the hitCount and sizes that onUpdate
 * reads.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

public class Attack22 extends BaseAttackObjectAbstract {

	// アニメーション用カウンター
	private int aniamtionCounter;
	private boolean isEndMoveProcess;
	private boolean isFinishExplosion;

	private int hitCount;
	private int moveTime;
	private int moveCounter;
	private int explosionTime;
	private int explosionCounter;

	public Attack22(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.14f, 0.14f, angle,
				0.003,
				0.0);

		this.type = 0;

		// Collision radius starts at half the 0.14 width, 0.07, and gains 0.01 on every hit.
		this.collisionSize = width / 2;

		this.endurance = 50000;
		this.enduranceDecrease = 500;
		this.attackPower = 50;

		this.explosionCollisionSize = width;

		this.moveTime = 80;
		this.moveCounter = 0;

		// With explosionTime at 0 the wait in onUpdate is skipped, so a burst starts shrinking on
		// the very next frame.
		this.explosionTime = 0;
		this.explosionCounter = 0;

		vector2.offGravity();

		this.endExprotion = false;

		// needAllCheck makes the hit checks ignore army, so friend and foe are struck alike.
		this.needAllCheck = true;

		// texture_pool is indexed here, so it has to be filled before this line runs.
		this.texture = texture_pool[0];

	}

	public void setResource(ResourceManager resourceManager) {

		this.texture_pool = resourceManager
				.getDrawableItems(new String[] { "attack_22_0",
						"attack_22_1", "attack_22_2", "attack_22_3",
						"attack_22_4", "attack_22_5", "attack_22_6",
						"attack_22_7" });
	}

	public void onInitialization() {

		super.onInitialization();

	}

	public void onDraw(GL11 gl) {

		if (isActive) {

			if (armyIdentification == 0) {
				GLUtil.draw2D(gl, texture, vbo, x, y, width, height, 1.0f,
						1.0f, 1.0f, alpha, angle, 0, 0, 1, blend);
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(x, y, 0);
				gl.glScalef(width, height, 1);
				gl.glRotatef(angle, 0, 0, 1);
				// The extra half turn about the X axis mirrors the sprite vertically for any army
				// other than 0.
				gl.glRotatef(180, 1f, 0, 0);
				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f,
						alpha);
				gl.glPopMatrix();
			}
		}

	}

	public void onExplosion() {
		super.onExplosion();
		width = 2.0f;
		height = 2.0f;
		explosionCollisionSize = 1.0f;
	}

	public void onUpdate() {

		if (isActive) {

			// Textures 0 to 6 switch every third frame; case 21 resets to 0 without advancing, so
			// one loop takes 22 frames.
			switch (aniamtionCounter) {
			case 0:
				texture = texture_pool[0];
				aniamtionCounter++;
				break;
			case 3:
				texture = texture_pool[1];
				aniamtionCounter++;
				break;
			case 6:
				texture = texture_pool[2];
				aniamtionCounter++;
				break;
			case 9:
				texture = texture_pool[3];
				aniamtionCounter++;
				break;
			case 12:
				texture = texture_pool[4];
				aniamtionCounter++;
				break;
			case 15:
				texture = texture_pool[5];
				aniamtionCounter++;
				break;
			case 18:
				texture = texture_pool[6];
				aniamtionCounter++;
				break;
			case 21:
				aniamtionCounter = 0;
				break;
			default:
				aniamtionCounter++;
				break;
			}

			// 一定回数命中したら停止して爆発し、攻撃力を上げる
			if (hitCount >= 50) {
				// The burst sets the size to 2.0 and zero speed halts the shot. Clearing hitCount
				// means another 50 hits are needed before this runs again. attackPower goes from
				// 50 to 2500 on the first burst.
				onExplosion();
				this.hitCount = 0;
				this.explosionCounter = 0;
				vector2.setValues(angle, 0, 0);
				this.enduranceDecrease = -100;
				this.attackPower *= 50;
			}

			if (isExplosion) {
				if (this.explosionTime > this.explosionCounter) {
					this.explosionCounter++;
				} else {
					// Width loses a third each frame: 2.0, 1.33, 0.89 and on to 0.052, which is
					// ten shrinking steps. The next value, 0.035, is under 0.05 and sets
					// endExprotion.
					if (width >= 0.05f) {
						width += (0.0f - width) / 3.0f;
						height = width;
						explosionCollisionSize = width;
					} else {
						this.endExprotion = true;
					}
				}
			}

			super.onUpdate();
		}
	}

	public boolean hitCheckToAttackObject(BaseAttackObjectAbstract object) {

		boolean isHit = false;
		if (needAllCheck) {

			// Type 4 objects are passed through untouched.
			if (object.type == 4) {
				return isHit;
			}

			isHit = isHitCheck(this, object);
		} else {
			if (armyIdentification != object.armyIdentification) {
				isHit = isHitCheck(this, object);
			}
		}

		if (isHit) {

			// A struck attack object is destroyed outright, whatever its endurance. Each hit adds
			// 0.01 to every size, so 50 hits take width from 0.14 to 0.64.
			object.endurance = 0;
			object.onExplosion();

			this.hitCount++;

			width += 0.01f;
			height += 0.01f;

			this.collisionSize += 0.01f;
			this.explosionCollisionSize += 0.01f;

		}

		return isHit;
	}

	public boolean hitCheckToUnit(BaseUnitAbstracter unit) {

		boolean isHit = false;

		if (needAllCheck) {
			isHit = isHitCheck(this, unit);
		} else {
			if (armyIdentification != unit.armyIdentification) {
				isHit = isHitCheck(this, unit);
			}
		}

		if (isHit) {

			// Units only lose attackPower and are not destroyed outright.
			unit.decrementHitPoint(this.attackPower);
			this.hitCount++;

			width += 0.01f;
			height += 0.01f;

			this.collisionSize += 0.01f;
			this.explosionCollisionSize += 0.01f;

		}

		return isHit;
	}

	public boolean hitCheckToExplosionUnitObject(BaseUnitAbstracter unit) {
		return super.hitCheckToExplosionUnitObject(unit);
	}

	public boolean hitCheckToTank() {

		boolean isHit = false;

		// Own and enemy tanks are tested separately, so one call can count two hits and grow the
		// shot twice.
		if (TankManager.collisionCheckCircle(this, this.collisionSize)) {
			TankManager.tankHitPointSubtraction(attackPower);
			this.hitCount++;

			width += 0.01f;
			height += 0.01f;

			this.collisionSize += 0.01f;
			this.explosionCollisionSize += 0.01f;

			isHit = true;
		}

		if (EnemyTankManager
				.collisionCheckCircle(this, this.collisionSize)) {
			EnemyTankManager.tankHitPointSubtraction(attackPower);
			this.hitCount++;
			
			width += 0.01f;
			height += 0.01f;

			this.collisionSize += 0.01f;
			this.explosionCollisionSize += 0.01f;
			
			isHit = true;
		}

		return isHit;
	}

	public boolean hitCheckToExplosionTank() {

		boolean isHit = false;

		// The burst test uses explosionCollisionSize and, unlike hitCheckToTank, leaves hitCount
		// and the sizes alone.
		if (EnemyTankManager.collisionCheckCircle(this,
				this.explosionCollisionSize)) {
			EnemyTankManager.tankHitPointSubtraction(attackPower);
			isHit = true;
		}

		if (TankManager.collisionCheckCircle(this, this.explosionCollisionSize)) {
			TankManager.tankHitPointSubtraction(attackPower);
			isHit = true;
		}

		return isHit;
	}

}
