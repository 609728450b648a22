/*
 * Defines a reflecting field that slows over 50 frames, stops, grows steadily and then shrinks
 * away. Type 0 bullets caught in its circle are marked reflected and given to this object's army,
 * with a sound. Other objects only lose enduranceDecrease, which is zero. onUpdate runs the move,
 * grow and shrink phases in turn before the base update, and onDraw flips the sprite for any army
 * other than 0.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack24 extends BaseAttackObjectAbstract {

	private boolean isEndMoveProcess;
	private boolean isFinishExplosion;
	
	private int moveTime;
	private int moveCounter;
	private int explosionTime;
	private int explosionCounter;

	public Attack24(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.3f, 0.3f, angle,
				0.2, 0.0);

		this.type = 4;

		// collisionSize stays fixed at 0.06; only the explosion circle grows.
		this.collisionSize = 0.06f;

		this.endurance = 1;
		this.enduranceDecrease = 0;
		this.attackPower = 0;

		this.explosionCollisionSize = width;

		this.moveTime = 50;
		this.moveCounter = 0;
		
		vector2.onAcceleration(-0.10,40);

		this.explosionTime = 400;
		this.explosionCounter = 0;
		
		//フルブレンド
		this.blend = GLUtil.BLEND_ADD_ALPHA;
		
		onExplosion();

		this.endExprotion = false;

	}

	public void setResource(ResourceManager resourceManager) {
		
		this.texture = resourceManager.getDrawableItem("attack_24_0");
		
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
				gl.glRotatef(180, 1f, 0, 0);
				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f,
						alpha);
				gl.glPopMatrix();
			}
		}
		
	}

	public void onUpdate() {

		if (isActive) {

			if (!isEndMoveProcess) {
				if (moveTime > moveCounter) {
					moveCounter++;
				} else {
					isEndMoveProcess = true;
					vector2.resetAccelerationPower();
					vector2.setValues(angle, 0, 0);
				}
			}
			
			if (isEndMoveProcess) {
				if (!isFinishExplosion) {
					// explosionCounter rises twice a frame, once in this test and once in the
					// body. So growth lasts 200 frames, taking width and explosionCollisionSize
					// from 0.3 to 0.8.
					if (this.explosionTime > this.explosionCounter++) {
						width += 0.0025f;
						height += 0.0025f;
						explosionCollisionSize += 0.0025f;
						explosionCounter++;
					} else {
						
						explosionCounter = 0;
						isFinishExplosion = true;
					}
				} else {
					if (width >= 0.05f) {
						// Width loses a fifth per frame until it drops under 0.05.
						width += (0.0f - width) / 5.0f;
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
				object.onExplosion();
			}
			
			// 弾を反射し、自軍の攻撃に変える
			if (object.type == 0) {
				object.isReflection = true;

				SEUtil.play("se_reflection",0.0f, 0.6f, 0, 1.5f);
				// A bullet already in this army keeps its army and only gets the reflection flag.
				if (this.armyIdentification != object.armyIdentification) {
					object.armyIdentification = armyIdentification;
				}
			}
		}

		return isHit;
	}

}
