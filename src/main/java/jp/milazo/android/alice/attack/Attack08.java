/*
 * Defines a projectile with power 250, endurance 2 and a 0.3 by 0.1 collision box. Its start point
 * is shifted by side and launch angle. When it explodes, it adds an Effect01 sized by its 0.6
 * explosionCollisionSize.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack08 extends BaseAttackObjectAbstract {

	public Attack08(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY,
				0.3f, 0.3f, angle, 0.07, 0.005);
		
		// 発射角度に応じて発射位置をずらす
		if (side == 0) {
			// Examples: side 0 at 85 degrees moves x by +0.08 and side 0 at 45 degrees by +0.16;
			// the other side at 120 degrees moves x by -0.16 and at 100 degrees by -0.09.
			if (angle >= 80.0f)
				x += 0.08f;
			else 
				x += 0.16f;
		} else {
			if (angle > 100.0f)
				x -= 0.16f;
			else 
				x -= 0.09f;
		}
		
		y += 0.07f;
		
		collisionSize = 0.04f;
		endurance = 2;
		enduranceDecrease = 4;
		attackPower = 250;
		explosionCollisionSize = 0.6f;
		
		vector2.onAcceleration(-0.001, 400);
		
		collisionDetectionType = 2;
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.1f;
	}
	
	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_8_0");
	}
	
	@Override
	public void onExplosion() {
		super.onExplosion();
		
		EffectManager.addEffect(new Effect01(resourceManager, x, y, explosionCollisionSize, 0.0f, 0.0f));
	}
}
