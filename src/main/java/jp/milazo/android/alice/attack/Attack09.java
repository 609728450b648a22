/*
 * Defines a projectile that reacts to lock-on. On the first active update with isLockedOn set, it
 * adds one Effect05 tied to itself and registers as that effect's finish listener. When onfinish
 * is called, a lock-on marker is drawn over the projectile until isLockedOn clears. On explosion
 * it adds an Effect01 sized by its 0.6 explosionCollisionSize.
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

public class Attack09 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {
	
	public Attack09(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY,
				0.3f, 0.3f, angle, 0.03, 0.003);
		
		if (side == 0) 
			x += 0.1f;
		else 
			x -= 0.1f;
		
		collisionSize = 0.06f;
		endurance = 3;
		enduranceDecrease = 4;
		attackPower = 250;
		explosionCollisionSize = 0.6f;
		
		vector2.onAcceleration(0.002, 400);
		
		type = 3;
		
		collisionDetectionType = 2;
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.05f;
	}

	/**
	 * Handle of the lock-on marker texture; setResource loads it along with the main texture.
	 */
	private int texture_lockedOn;
	
	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_9_0");
		texture_lockedOn = manager.getDrawableItem("effect_5_6");
	}
	
	@Override
	public void onDraw(GL11 gl) {
		if (isActive) {
			
	        if (!isExplosion) {
	        	
	        	if (armyIdentification == 0)
	            	GLUtil.draw2D(gl, texture, vbo, this.x + addX, this.y + addY, width, height, 1.0f, 1.0f, 1.0f, alpha,
	    					(angle),
	    					0.0f, 0.0f, 1.0f,blend);
	        	else {
	        		// 敵側は上下反転して描画する
	        		gl.glPushMatrix();
	        		gl.glTranslatef(this.x + addX, this.y + addY, 0.0f);
	        		gl.glScalef(width, height, 1.0f);
	        		gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
	        		// In OpenGL the transform given last applies to the vertices first, so the
	        		// quad is mirrored top to bottom before it is rotated by angle, scaled and
	        		// moved.
	        		gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);
	        		GLUtil.planeDraw2D(gl, texture, vbo, blend, 1.0f, 1.0f, 1.0f, alpha);
	        		// Popping the matrix restores the previous matrix, so the transform does not
	        		// carry over to later draws.
	        		gl.glPopMatrix();
	        	}
	        	
				// The marker is a fixed 0.6 by 0.6 quad with no rotation and additive blending,
				// centred on the projectile.
				if (isLockDrawing)
					GLUtil.draw2D(gl, texture_lockedOn, vbo, this.x + addX, this.y + addY, 0.6f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f,
							0.0f,
							0.0f, 0.0f, 1.0f,GLUtil.BLEND_ADD_ALPHA);
	        }
		}
	}
	
	@Override
	public void onUpdate() {
		if (isActive) {
			if (isLockedOn) {
				// ロックオンしたタイミングで一度だけ呼び出す
				if (isFirstLockedOn == false) {
					Effect05 addEffect = new Effect05(resourceManager, this.x, this.y, this);
					addEffect.setListener(this);
					EffectManager.addEffect(addEffect);
					isFirstLockedOn = true;
				}
			} else {
				// Losing the lock hides the marker; it shows again only if onfinish is called
				// again.
				isLockDrawing = false;
			}
			
			super.onUpdate();
		}
	}
	
	
	@Override
	public void onExplosion() {
		super.onExplosion();
		
		EffectManager.addEffect(new Effect01(resourceManager, x, y, explosionCollisionSize, 0.0f, 0.0f));
	}

	@Override
	public void onfinish() {
		isLockDrawing = true;
	}
}
