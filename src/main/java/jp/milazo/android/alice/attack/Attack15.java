/*
 * Flying attack that climbs at its launch angle, levels off, and then drops bombs in repeating
 * bursts. onUpdate first counts flightWaitTime updates, then turns vector2 half a degree per
 * update toward level flight (0 degrees for army 0, 180 for the other) and sets onFlight once
 * there. Base movement runs through super.onUpdate on every update. In level flight, attackCounter
 * drives a cycle that releases six Attack15Bomb objects. Lock-on uses the same Effect05, onfinish
 * and isLockDrawing handshake as Attack14.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack15 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener{

	private boolean onDown;
	private boolean onFlight;
	private int flightWaitTime;
	private int flightWaitCounter;
	private int texture_lockedOn;
	private int attackCounter;

	public Attack15(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId,float x, float y, float degrees) {
		super(armyId, resourceManager, attackManager, unitId, x, y, 0.3f, 0.3f,
				degrees, 0.02, 0.0);
		this.attackCounter = 0;
		this.vector2.onAcceleration(-0.006, 200);
		this.collisionSize = 0.125f;
		this.endurance = 2;
		this.enduranceDecrease = 3;
		this.attackPower = 400;
		this.explosionCollisionSize = 0.3f;
		this.type = 2;
		// With a flightWaitTime of 50, onDown turns true on the 51st update, once
		// flightWaitCounter has reached 50.
		this.flightWaitTime = 50;
	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		this.texture = resourceManager.getDrawableItem("attack_15_0");
		this.texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if(isActive && !isExplosion){
			if(armyIdentification == 0){
				GLUtil.draw2D(gl, texture, vbo, x +addX, y+addY, width, height, 1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
				if(isLockDrawing){
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0f, 0f, 0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}else{
				gl.glPushMatrix();
				gl.glTranslatef(x + addX, y + addY, 0f);
		        gl.glScalef(width, height, 1.0f);
		        gl.glRotatef(angle, 0f, 0f, 1f);
		        // The half turn about the x axis mirrors the sprite vertically, so the 180-degree
		        // heading is not drawn upside down.
		        gl.glRotatef(180f, 1.0f, 0f, 0f);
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
			if(!onDown){
				if(this.flightWaitTime > this.flightWaitCounter){
					flightWaitCounter++;
				}else{
					onDown = true;
				}
			}
			if(onDown && !onFlight){
				if(armyIdentification == 0){
					// Turns down 0.5 degrees per update until the heading drops past level, then
					// snaps exactly to 0. For example, from 0.3 it goes to -0.2 and then -0.7,
					// after which a correction of 0.7 rotates it to 0 and onFlight is set.
					double correctionDeg = 0 - vector2.degrees;
					if(correctionDeg <= 0.5){
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(-0.5));
					}else{
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(correctionDeg));
						onFlight = true;
					}
				}else{
					// Mirror of the branch above: turns up 0.5 degrees per update while the
					// heading is at or below 179.5, then rotates by the remaining gap to land on
					// 180.
					double correctionDeg = 180 - vector2.degrees;
					if(correctionDeg >= 0.5){
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(0.5));
					}else{
						this.vector2.rotateVector(PhysicsUtil.degreesToRads(correctionDeg));
						onFlight = true;
					}
				}
			}
			// Movement from the base class runs on every update in every phase, after any turn
			// applied above.
			super.onUpdate();
			if(onFlight){
				// Bombs fall straight down from 0.1 below the body at counts 80 through 180, 20
				// apart. At 400 the counter returns to 0 and the increment is skipped, so each
				// cycle spans 401 updates.
				switch(attackCounter){
				case 80:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 100:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 120:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 140:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 160:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 180:
					attackManager.addObject(new Attack15Bomb(armyIdentification, resourceManager, attackManager, unitId, x, y - 0.1f, -90.0f));
					break;
				case 400:
					this.attackCounter = 0;
					return;
				}
				this.attackCounter++;
			}
		}
	}
	
	@Override
	public void onExplosion() {
		// After the base explosion handling, adds an Effect01 at the explosion point, sized by
		// explosionCollisionSize.
		super.onExplosion();
		EffectManager.addEffect(new Effect01(resourceManager,
				x, y, explosionCollisionSize, 0.0f, 0.0f));
	}


	@Override
	public void onfinish() {
		isLockDrawing = true;
		
	}

}
