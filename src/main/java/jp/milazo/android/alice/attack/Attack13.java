/*
 * Defines a launcher attack that shows a short texture animation and then fires sixteen Attack13_1
 * missiles in pairs, one to each side of its angle. After the last missile it falls under gravity.
 * A single update counter drives both the animation frames and the launch timing. Lock-on marker
 * handling matches Attack12: the first lock starts an Effect05, and that effect's onfinish
 * callback turns the marker on. On explosion it also clears the lock flags on lockOnObject.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack13 extends BaseAttackObjectAbstract implements
		BaseEffectAbstract.OnFinishEffectListener {

	private int texture_lockedOn;
	
	/**
	 * Counts active updates until launching ends; the frame changes and every missile launch are
	 * keyed to its value.
	 */
	private int missileLaunchingCounter;
	/**
	 * Number of missiles launched so far; reaching 16 ends the launching.
	 */
	private int missileCounter;
	private boolean isEndOfTheLaunching;
	
	/**
	 * Holds a fixed direction built from the starting angle. Its components, scaled by
	 * collPosCount, give each missile's offset from the launcher.
	 */
	private PhysicsUtil.Vector2 attackVector2;
	
	/**
	 * Step count along attackVector2. It grows before every even-numbered missile, so each pair of
	 * missiles leaves from the same point.
	 */
	private int collPosCount;

	public Attack13(int armyIdentification,
			ResourceManager resourceManager, AttackManager attackManager,
			int unitId, float aimuuX, float aimuuY, float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, aimuuX,
				aimuuY, 0.3f, 0.3f, angle, 0.015, 0.05);
		this.collisionSize = 0.15f;
		this.endurance = 1;
		this.enduranceDecrease = 3;
		this.attackPower = 200;
		this.explosionCollisionSize = 0.5f;
		this.type = 3;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.25F;
		this.collisionHeightSize = 0.08F;
		// Gravity stays off while missiles are being launched and is switched back on after the
		// last one.
		this.vector2.offGravity();
		this.attackVector2 = new PhysicsUtil.Vector2(0.0, 0.0, angle, 0.015, 0.0);
	}

	@Override
	public void setResource(ResourceManager resourceManager_) {
		this.texture_pool = new int[3];
		this.texture_pool[0] = resourceManager_.getDrawableItem("attack_13_0");
		this.texture_pool[1] = resourceManager_.getDrawableItem("attack_13_1");
		this.texture_pool[2] = resourceManager_.getDrawableItem("attack_13_2");
		this.texture = this.texture_pool[0];
		this.texture_lockedOn = resourceManager_.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if (this.isActive == true && this.isExplosion == false) {
			if (this.armyIdentification == 0) {
				GLUtil.draw2D(gl, this.texture, this.vbo, this.x + this.addX,
						this.y + addY, this.width, this.height, 1f, 1f, 1f,
						this.alpha, this.angle, 0f, 0f, 1f, this.blend);
				if (this.isLockDrawing == true) {
					GLUtil.draw2D(gl, this.texture_lockedOn, this.vbo,
							this.x + this.addX, this.y + addY, 0.6f, 0.6f, 1f,
							1f, 1f, 1f, 0f, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA);
				}
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(this.x + this.addX, this.y + this.addY, 0f);
				gl.glScalef(this.width, this.height, 1f);
				gl.glRotatef(this.angle, 0f, 0f, 1f);
				gl.glRotatef(180, 1f, 0f, 0f);
				GLUtil.planeDraw2D(gl, this.texture, this.vbo, this.blend, 1f,
						1f, 1f, this.alpha);
				gl.glPopMatrix();
				if (this.isLockDrawing == true) {
					GLUtil.draw2D(gl, this.texture_lockedOn, this.vbo,
							this.x + this.addX, this.y + addY, 0.6f, 0.6f, 1f,
							1f, 1f, 1f, 0f, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	@Override
	public void onUpdate() {
		if (this.isActive == true) {
			if (this.isLockedOn == true) {
				if (this.isFirstLockedOn == false) {
					Effect05 addEffect = new Effect05(this.resourceManager, this.x, this.y, this);
					addEffect.setListener(this);
					EffectManager.addEffect(addEffect);
					this.isFirstLockedOn = true;
				}
			} else {
				this.isLockDrawing = false;
			}
			if(this.isEndOfTheLaunching == false) {
				// Steps through the three frames at counts 234, 237 and 240, leaving the last
				// frame in place.
				switch(this.missileLaunchingCounter) {
					case 234 :
						this.texture = this.texture_pool[0];
						break;
					case 237 :
						this.texture = this.texture_pool[1];
						break;
					case 240 :
						this.texture = this.texture_pool[2];
						break;
				}
				// Launching starts after count 250 and fires on every fifth count: 255, 260 and so
				// on, so the 16th missile leaves at 330.
				if(this.missileLaunchingCounter > 250) {
					if(this.missileLaunchingCounter % 5 == 0) {
						// Trace: at 255, missileCounter is 0, so collPosCount becomes 1 and
						// missile number 1 goes out at angle - 90. At 260, collPosCount stays 1
						// and missile 2 goes out at angle + 90. The last pair uses collPosCount 8.
						if(this.missileCounter % 2 == 0) {
							this.collPosCount++;
						}
						this.missileCounter++;                                      
						float tmpAngle = 0f;
						if(this.missileCounter % 2 == 0) {
							tmpAngle = this.angle + 90;
						} else {
							tmpAngle = this.angle - 90;
						}
						this.attackManager.addObject(
								new Attack13_1(this.armyIdentification, this.resourceManager, this.attackManager, this.unitId,
									this.x + (float) (this.attackVector2.x * this.collPosCount),
									this.y + (float) (this.attackVector2.y * this.collPosCount), tmpAngle));
						SEUtil.play("se_missile", 0.2f, 0.2f, 0, 2.0f);
						// After 16 missiles the counter stops advancing, and the launcher drops
						// under gravity with a negative acceleration.
						if(this.missileCounter >= 16) {
							this.isEndOfTheLaunching = true;
							this.vector2.onGravity();
							this.vector2.onAcceleration(-0.005, 20);
						}
					}
				}
				this.missileLaunchingCounter++;	
			}
			super.onUpdate();
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();
		// Clears both lock flags on the object this attack is locked onto, when there is one.
		if (this.lockOnObject != null) {
			this.lockOnObject.isLockedOn = false;
			this.lockOnObject.isFirstLockedOn = false;
		}
		this.isLock = false;
		EffectManager.addEffect(new Effect01(this.resourceManager, this.x,
				this.y, this.explosionCollisionSize, 0f, 0f));
	}

	@Override
	public void onfinish() {
		this.isLockDrawing = true;
	}
}
