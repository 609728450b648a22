/*
 * Attack that rises from beside the unit, turns toward a requested heading, and then emits a large
 * area hit at fixed intervals. The constructor stores the requested angle in goalAngle but starts
 * the body pointing straight up at 90 degrees with gravity off. onUpdate runs four phases guarded
 * by isStart, onUp and onFlight: a start wait in which nothing moves, a timed climb, a
 * half-degree-per-update turn to goalAngle, and flight in which attackCounter spawns Attack16_1.
 * Lock-on uses the same Effect05 and isLockDrawing handshake as the other attacks.
 */
package jp.milazo.android.alice.attack;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack16 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener{

	private int startWaitCounter;
	private int startWaitTime;
	private int flightWaitCounter;
	private int flightWaitTime;
	private boolean isStart;
	private boolean onFlight;
	private boolean onUp;
	private int texture_lockedOn;
	private int attackCounter = 0;
	private float goalAngle;
	private Random random = new Random();

	public Attack16(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y, float degrees) {
		super(armyId, resourceManager, attackManager, unitId, x, y, 0.2f, 0.2f, 90.0f, 0.01, 0.00005);
		this.goalAngle = degrees;
		this.endurance = 4;
		this.enduranceDecrease = 2;
		// Spawns 0.2 ahead of the unit in its facing direction and 0.1 below it.
		if(armyId == 0){
			this.x += 0.2f;
		}else{
			this.x -= 0.2f;
		}
		this.y -= 0.1f;
		this.type = 2;
		this.explosionCollisionSize = 0.3f;
		this.flightWaitTime = 30;
		this.startWaitTime = 20;
		this.collisionSize = 0.15f;
		this.vector2.offGravity();
	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_16_0");
		texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if(isActive && !isExplosion){
			if(armyIdentification == 0){
				// The body sprite is always drawn unrotated and without the addX/addY offset,
				// while the lock-on marker does use that offset.
				GLUtil.draw2D(gl, texture, vbo, x, y, width, height, 1.0f, 1.0f, 1.0f, alpha, 0.0f, 0.0f, 0.0f, 1.0f, blend);
				if(isLockDrawing){
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0f, 0f, 0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}else{
				gl.glPushMatrix();
				gl.glTranslatef(x, y, 0f);
		        gl.glScalef(width, height, 1.0f);
		        gl.glRotatef(0.0f, 0f, 0f, 1f);
				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f, alpha);
				gl.glPopMatrix();
				if(isLockDrawing){
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0f, 0f, 0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	@Override
	public void onUpdate() {
		if(isActive){
			if (isLockedOn){
				if(!isFirstLockedOn){
					Effect05 eff = new Effect05(resourceManager, x, y, this);
					eff.setListener(this);
					EffectManager.addEffect(eff);
					isFirstLockedOn = true;
				}
			}else{
				isLockDrawing = false;
			}
			// For the first 20 updates this returns before super.onUpdate, so the body stays put.
			// The acceleration set at count 10 and the negative one set when the wait ends shape
			// the climb that follows.
			if(!isStart){
				if(this.startWaitTime > this.startWaitCounter){
					startWaitCounter++;
					if(startWaitCounter == 10){
						this.vector2.onAcceleration(0.08, 40);
					}
					return;
				}else{
					isStart = true;
					this.vector2.onAcceleration(-0.03, 20);
				}
			}
			if(!onUp){
				// The climb lasts 30 updates (flightWaitTime) before the turn toward goalAngle
				// starts.
				if(this.flightWaitTime > this.flightWaitCounter){
					flightWaitCounter++;
				}else{
					onUp = true;
				}
			}
			if(onUp && !onFlight){
				if(armyIdentification == 0){
					// From 90 the body turns down 0.5 degrees per update until it is more than
					// half a degree under goalAngle, then snaps onto it. For example, with
					// goalAngle 30 it steps down to 29.0 and then rotates up by the 1.0 gap to
					// land on 30.
					double correctionDeg = goalAngle - vector2.degrees;
					if(correctionDeg <= 0.5){
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(-0.5));
					}else{
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(correctionDeg));
						onFlight = true;
					}
				}else{
					double correctionDeg;
					// Negative headings are shifted by 360 so the gap to goalAngle is measured on
					// a 0-to-360 scale. The body then turns up 0.5 degrees per update while the
					// gap is at least 0.5, and closes the rest in one step.
					if(vector2.degrees < 0){
						correctionDeg = goalAngle - (vector2.degrees + 180 + 180);
					}else{
						correctionDeg = goalAngle - vector2.degrees;
					}
					if(correctionDeg >= 0.5){
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(0.5));
					}else{
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(correctionDeg));
						onFlight = true;
					}
				}
			}
			super.onUpdate();
			if(onFlight){
				// Spawns one Attack16_1 at the body's position when the counter hits 20. At 100
				// the counter resets without incrementing, so bursts repeat every 101 updates.
				switch(attackCounter){
				case 20:
					attackManager.addObject(new Attack16_1(armyIdentification, resourceManager, attackManager, unitId, x, y));
					break;
				case 100:
					this.attackCounter = 0;
					return;
				}
				this.attackCounter++;
			}
		}
	}

	@Override
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect01(resourceManager,
				x, y, explosionCollisionSize, 0.0f, 0.0f));
	}

	@Override
	public void onfinish() {
		isLockDrawing = true;
		
	}

}
