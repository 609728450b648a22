/*
 * Area hit spawned by Attack16: a body 2.0 wide that uses collisionDetectionType 1 with attack
 * power 10. It explodes on its first update and shows an Effect09 of the same 2.0 size.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect09;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack16_1 extends BaseAttackObjectAbstract{

	/**
	 * 16の攻撃エフェクト
	 * 
	 */
	public Attack16_1(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y) {
		super(armyId, resourceManager, attackManager, unitId, x, y, 2.0f, 2.0f, 0.0f, 0.0, 0.0);
		this.explosionCollisionSize = 2.0f;
		this.collisionDetectionType = 1;
		this.collisionSize = 0.1f;
		this.endurance = 1;
		this.enduranceDecrease = 0;
		this.attackPower = 10;
	}
	
	@Override
	public void onUpdate() {
		// The base update runs first, then onExplosion is called in that same update, every time
		// onUpdate is called.
		super.onUpdate();
		onExplosion();
	}

	@Override
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect09(resourceManager,
				x, y, 2.0f));
	}

	
}
