/*
 * Defines a projectile with power 200 that calls vector2.onAcceleration(-0.01, 200) when it is
 * built. When it explodes, it adds an Effect01 at its position whose size is the 0.5
 * explosionCollisionSize set here.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack07 extends BaseAttackObjectAbstract {

	public Attack07(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY,
				0.15f, 0.15f, angle, 0.05, 0.03);
		
		collisionSize = 0.1f;
		endurance = 1;
		enduranceDecrease = 2;
		attackPower = 200;
		explosionCollisionSize = 0.5f;
		
		vector2.onAcceleration(-0.01, 200);
	}
	
	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_7_0");
	}
	
	@Override
	public void onExplosion() {
		super.onExplosion();
		
		// The base explosion runs first; passing explosionCollisionSize keeps the effect's size
		// tied to this class's blast value.
		EffectManager.addEffect(new Effect01(resourceManager, x, y, explosionCollisionSize, 0.0f, 0.0f));
	}
}
