/*
 * Defines a clock-faced field that slows for 80 frames, halts, swells toward a 0.7 width, holds
 * for 400 frames, then shrinks until it ends. Objects caught in its explosion circle are flagged
 * slow but lose nothing, since enduranceDecrease and attackPower are zero. onUpdate turns the two
 * hands each frame, then runs the phases in order before the base update. isEndMoveProcess and
 * isFinishExplosion gate those phases.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack23 extends BaseAttackObjectAbstract {

	private float hourAngle;
	private float minuteAngle;
	
	private boolean isEndMoveProcess;
	private boolean isFinishExplosion;
	

	private int moveTime;
	private int moveCounter;
	private int explosionTime;
	private int explosionCounter;

	public Attack23(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.3f, 0.3f, angle,
				0.2, 0.0);

		this.type = 4;

		this.collisionSize = width / 2;

		this.endurance = 1;
		this.enduranceDecrease = 0;
		this.attackPower = 0;

		this.explosionCollisionSize = width;

		this.moveTime = 80;
		this.moveCounter = 0;

		this.explosionTime = 400;
		this.explosionCounter = 0;

		//フルブレンド
		this.blend = GLUtil.BLEND_ADD_ALPHA;

		// The object enters its explosion state at creation, and again when it halts in onUpdate.
		onExplosion();

		vector2.onAcceleration(-0.07, 80);

		this.endExprotion = false;

	}

	public void onDraw(GL11 gl) {

		if (isActive) {

			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0);
			gl.glScalef(width, height, 1);
			GLUtil.planeDraw2D(gl, texture_pool[0], vbo, blend, 1.0f, 1.0f,
					1.0f, alpha);
			// Each hand has its own push and pop, so its rotation applies to that layer only, on
			// top of the shared translate and scale.
			gl.glPushMatrix();
			gl.glRotatef(hourAngle, 0, 0, 1);
			GLUtil.planeDraw2D(gl, texture_pool[1], vbo, blend, 1.0f, 1.0f,
					1.0f, alpha);
			gl.glPopMatrix();
			gl.glPushMatrix();
			gl.glRotatef(minuteAngle, 0, 0, 1);
			GLUtil.planeDraw2D(gl, texture_pool[2], vbo, blend, 1.0f, 1.0f,
					1.0f, alpha);
			gl.glPopMatrix();
			gl.glPopMatrix();

		}

	}

	public void setResource(ResourceManager resourceManager) {
		
		this.texture_pool = resourceManager.getDrawableItems(new String[]{
			"attack_23_0",
			"attack_23_1",
			"attack_23_2"});
		
	}

	public void onUpdate() {

		if (isActive) {

			// The minute hand turns ten times faster than the hour hand, 1.2 against 0.12 degrees
			// a frame.
			minuteAngle -= 1.2f;
			hourAngle -= 0.12f;
			
			if (!isEndMoveProcess) {
				if (moveTime > moveCounter) {
					moveCounter++;
				} else {
					isEndMoveProcess = true;
					onExplosion();
					vector2.resetAccelerationPower();
					vector2.setValues(angle, 0, 0);
				}
			}

			if (isEndMoveProcess) {
				if (!isFinishExplosion) {
					if (this.explosionTime > this.explosionCounter) {
						// Width closes a twentieth of its gap to 0.7 per frame, 0.3 becoming 0.32,
						// and stops growing once past 0.65.
						if (width <= 0.65f) {
							width += (0.7f - width) / 20.0f;
							height = width;
							explosionCollisionSize = width;
						}

						explosionCounter++;
					} else {
						explosionCounter = 0;
						isFinishExplosion = true;
					}
				} else {
					// Width shrinks by a tenth per frame, and collisionSize follows it in this
					// phase too.
					if (width >= 0.05f) {
						width += (0.0f - width) / 10.0f;
						height = width;
						explosionCollisionSize = width;
						collisionSize = width;
					} else {
						this.endExprotion = true;
					}
				}
			}
			super.onUpdate();
		}
	}


	public boolean hitCheckToExplosionAttackObject(BaseAttackObjectAbstract object) {
		boolean isHit = false;
		if (needAllCheck) {
			isHit = isCircleHitToCircle(this.x, this.y, explosionCollisionSize,
					object.x, object.y, object.collisionSize);
		} else {
			if (armyIdentification != object.armyIdentification) {
				isHit = isCircleHitToCircle(this.x, this.y, explosionCollisionSize,
						object.x, object.y, object.collisionSize);
			}
		}

		if (isHit) {
			object.endurance -= enduranceDecrease;

			if (object.endurance <= 0) {
				// With enduranceDecrease at zero, only an object already at zero endurance or
				// below explodes.
				object.onExplosion();
			}
			object.isSlow = true;
		}

		return isHit;
	}

}
