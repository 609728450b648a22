/*
 * Ground-running attack object: after a short hover it falls to the ground line, then drives
 * forward along it and fires a bullet at a fixed interval. onUpdate runs these three phases in
 * order, with waitTimeCounter and the standGround flag as the phase state. It reuses vector2 first
 * for the fall and then, re-aimed, for the horizontal run. The lock-on marker follows a handshake:
 * onUpdate starts an Effect05 on lock-on, onfinish sets isLockDrawing when that effect ends, and
 * onDraw shows the marker while the flag holds.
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
import jp.milazo.android.alice.system.ResourceManager;

public class Attack14 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener{

	private int waitTime = 10;
	private int waitTimeCounter = 0;
	private boolean standGround;
	private int attackCoolTime;
	private int attackCounter;
	private int texture_lockedOn;

	/**
	 * Spawns 0.15 ahead of the unit in its facing direction (right for army 0, left otherwise) and
	 * 0.1 below it.
	 */
	public Attack14(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y, float angle) {
		super(armyId, resourceManager, attackManager, unitId, x, y, 0.2f, 0.2f, angle, 0.001, 0.1);
		if(armyId == 0){
			this.x += 0.15f;
		}else{
			this.x -= 0.15f;
		}
		this.y -= 0.1f;
		this.type = 1;
		this.needGroundCheck = false;
		this.collisionSize = 0.1f;
		this.endurance = 2;
		this.enduranceDecrease = 5;
		this.attackPower = 50;
		// An attackCoolTime of 50 gives one shot every 52 updates: attackCounter climbs from 0 to
		// 51 before a shot resets it.
		this.attackCoolTime = 50;
		this.attackCounter = 0;
		this.explosionCollisionSize = 0.2f;
		this.vector2.onAcceleration(0.013, 120);
	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		this.texture = resourceManager.getDrawableItem("attack_14_0");
		this.texture_lockedOn = resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(GL11 gl) {
		if(isActive && !isExplosion){
			if(armyIdentification == 0){
				GLUtil.draw2D(gl, texture, vbo, x +addX, y+addY, width, height, 1.0f, 1.0f, 1.0f, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y
							+ addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0f,
							0f, 0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}else{
				gl.glPushMatrix();
				gl.glTranslatef(x + addX, y + addY, 0f);
		        gl.glScalef(width, height, 1.0f);
		        gl.glRotatef(angle, 0f, 0f, 1f);
		        // The extra half turn about the x axis mirrors the sprite vertically, so a body
		        // heading at 180 degrees is not drawn upside down.
		        gl.glRotatef(180f, 1.0f, 0f, 0f);
				GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f, alpha);
				gl.glPopMatrix();
				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y
							+ addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 0f,
							0f, 0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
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
			// Hovers for 11 updates (counter values 0 through 10) before the fall starts.
			if(waitTime >= waitTimeCounter){
				waitTimeCounter++;
			}else if(!standGround){
				if(hitGroundCheck()){
					standGround = true;
					// Snaps onto the ground line, turns gravity off and restarts vector2 level, at
					// 0 degrees for army 0 and 180 for the other, with a fresh acceleration.
					y = -4.15f;
					vector2.offGravity();
					double angleDeg;
					if(armyIdentification == 0){
						angleDeg = 0;
					}else{
						angleDeg = 180;
					}
					vector2.setValues(angleDeg, 0.001, 0.1);
					vector2.resetAccelerationPower();
					vector2.onAcceleration(0.015, 120);
				}else{
					vector2.onUpdate();
					y += (float) vector2.y;	
				}
			}else{
				// isSlow is cleared after every update, so the slowdown lasts only while something
				// sets it again each update; while slowed, vector2 is not advanced and x moves by
				// 30% of the last velocity.
				if (!isSlow) {
					vector2.onUpdate();
					this.x += (float) vector2.x;
					this.angle = (float) vector2.degrees;
				}else{
					this.x += (float) vector2.x * 0.3f;
					this.angle = (float) vector2.degrees;
				}
				isSlow = false;
				onShake();
				if(attackCoolTime >= attackCounter){
					attackCounter++;
				}else{
					attackCounter = 0;
					float angle2;
					// For either side the bullet leaves 10 degrees above level (0+10 or 180-10),
					// starting 0.1 ahead of and 0.1 above the body.
					if(armyIdentification == 0){
						angle2 = this.angle + 10;
					}else{
						angle2 = this.angle - 10;
					}
					
					float correctionPx;
					if(armyIdentification == 0){
						correctionPx = 0.1f;
					}else{
						correctionPx = -0.1f;
					}
					attackManager.addObject(new Attack14_1(armyIdentification, resourceManager, attackManager, unitId, x + correctionPx, y + 0.1f, angle2));
					SEUtil.play("se_gun1", 0.7f, 0.7f, 0, 1.5f);
				}
			}
		}
	}
	
	/**
	 * With collisionSize 0.1 the check passes once y is at or below -4.2, and onUpdate then snaps
	 * y back up to -4.15.
	 */
	@Override
	public boolean hitGroundCheck(){
		// ground level is at y = -4.15
		boolean b = -4.15f >= y + collisionSize / 2;
		return b;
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
