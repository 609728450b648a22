/*
 * Defines a breaker attack with a 0.6 sprite, a wider 0.3 explosion radius and power 1000. It sets
 * no blend of its own, and on exploding it spawns an Effect16 at its position after the base
 * explosion.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect16;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack30 extends BaseBreakerAttackObjectAbstract {

	public Attack30(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle, boolean hitTank) {
		super(armyIdentification, resourceManager, attackManager, unitId, x,
				y, 0.6f, 0.6f,
				angle, hitTank);
		
		this.explosionCollisionSize = 0.3f;

		this.attackPower = 1000;

	}
	
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect16(resourceManager, x, y));
	}

}
