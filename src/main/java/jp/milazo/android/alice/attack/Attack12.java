/*
 * Defines a projectile attack that is drawn facing its army's direction, shows a lock-on marker
 * once something locks onto it, and adds an explosion effect when it blows up. Lock-on works in
 * two steps. First, onUpdate starts an Effect05 the first time isLockedOn is seen. Then that
 * effect's finish callback, onfinish, sets isLockDrawing so that onDraw adds the marker. Losing
 * the lock turns the marker off again.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack12 extends BaseAttackObjectAbstract implements
		BaseEffectAbstract.OnFinishEffectListener {

	private int texture_lockedOn;

	public Attack12(int armyIdentification,
			ResourceManager resourceManager, AttackManager attackManager,
			int unitId, float aimuuX, float aimuuY, float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, aimuuX,
				aimuuY, 0.1f, 0.1f, angle, 0.03, 0.006);
		// Moves the spawn point 0.1 along the x axis: right for army 0, left for the other army.
		if(armyIdentification == 0) {
			x += 0.1f;
		} else {
			x -= 0.1f;
		}
		this.collisionSize = 0.06f;
		this.endurance = 2;
		this.enduranceDecrease = 4;
		this.attackPower = 150;
		this.explosionCollisionSize = 0.3f;
		this.vector2.onAcceleration(0.002, 400);
		this.type = 0;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.1F;
		this.collisionHeightSize = 0.05F;
	}
	
	/**
	 * Does the same setup as the other constructor, but the caller supplies the last two
	 * base-class values. The stats are also lower: endurance 1 with decrease 2, power 100, and a
	 * larger 0.4 explosion.
	 */
	public Attack12(int armyIdentification,
			ResourceManager resourceManager, AttackManager attackManager,
			int unitId, float aimuuX, float aimuuY, float angle, double defAcc, double defGravity) {
		super(armyIdentification, resourceManager, attackManager, unitId, aimuuX,
				aimuuY, 0.1f, 0.1f, angle, defAcc, defGravity);
		if(armyIdentification == 0) {
			x += 0.1f;
		} else {
			x -= 0.1f;
		}
		this.collisionSize = 0.06f;
		this.endurance = 1;
		this.enduranceDecrease = 2;
		this.attackPower = 100;
		this.explosionCollisionSize = 0.4f;
		this.vector2.onAcceleration(0.002, 400);
		this.type = 0;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.1F;
		this.collisionHeightSize = 0.05F;
	}

	@Override
	public void setResource(ResourceManager resourceManager_) {
		this.texture = resourceManager_.getDrawableItem("attack_12_0");
		this.texture_lockedOn = resourceManager_.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		// Nothing is drawn once the attack is inactive or exploding; the Effect01 added in
		// onExplosion shows the blast instead.
		if(this.isActive == true && this.isExplosion == false) { 
			if(this.armyIdentification == 0) {
				GLUtil.draw2D(gl, this.texture, this.vbo, this.x + this.addX,
						this.y + addY, this.width, this.height, 1f, 1f, 1f,
						this.alpha, this.angle, 0f, 0f, 1f, this.blend);
				// The marker is drawn on top of the sprite, unrotated, at a fixed 0.6 by 0.6 size,
				// with additive blending.
				if(this.isLockDrawing == true) {
					GLUtil.draw2D(gl, this.texture_lockedOn, this.vbo, this.x + this.addX,
							this.y + addY, 0.6f, 0.6f, 1f, 1f, 1f,
							1f, 0f, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA);	
				}
			} else {
				// The other army's sprite goes through the matrix stack so that a 180-degree turn
				// about the x axis, applied after the z rotation, flips it. The push and pop keep
				// that transform off later draws.
				gl.glPushMatrix();
				gl.glTranslatef(this.x + this.addX, this.y + this.addY, 0f);
				gl.glScalef(this.width, this.height, 1f);
				gl.glRotatef(this.angle, 0f, 0f, 1f);
				gl.glRotatef(180, 1f, 0f, 0f);
				GLUtil.planeDraw2D(gl, this.texture, this.vbo, this.blend, 1f, 1f, 1f, this.alpha);
				gl.glPopMatrix();
				if(this.isLockDrawing == true) {
					GLUtil.draw2D(gl, this.texture_lockedOn, this.vbo, this.x + this.addX,
							this.y + addY, 0.6f, 0.6f, 1f, 1f, 1f,
							1f, 0f, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA);	
				}
			}
		}
	}

	@Override
	public void onUpdate() {
		if(this.isActive == true) { 
			if(this.isLockedOn == true) {
				// isFirstLockedOn limits this to one Effect05 per lock and stays true while the
				// lock lasts.
				if(this.isFirstLockedOn == false) {
					Effect05 addEffect = new Effect05(this.resourceManager, this.x, this.y, this);
					addEffect.setListener(this);
					EffectManager.addEffect(addEffect);
					this.isFirstLockedOn = true;
				}
			} else {
				this.isLockDrawing = false;
			}
			super.onUpdate();
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect01(this.resourceManager, this.x, this.y,
				this.explosionCollisionSize, 0f, 0f));
	}

	@Override
	public void onfinish() {
		this.isLockDrawing = true;
	}
}
