/*
 * Bomb released by Attack15, heading -90 degrees. It relies on the base class for movement and
 * drawing. Through collisionDetectionType 2 it uses a width-and-height collision box of 0.1 by
 * 0.05. With endurance and its decrease both 1, it explodes into an Effect01 sized by
 * explosionCollisionSize.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack15Bomb extends BaseAttackObjectAbstract{

	public Attack15Bomb(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y, float degrees) {
		super(armyId, resourceManager, attackManager, unitId, x, y, 0.15f, 0.15f,
				degrees, 0.01, 0.01);
		this.endurance = 1;
		this.enduranceDecrease = 1;
		this.explosionCollisionSize = 0.2f;
		this.collisionSize = 0.04f;
		this.attackPower = 130;
		this.collisionDetectionType = 2;
		this.collisionWidthSize = 0.1f;
		this.collisionHeightSize = 0.05f;
	}

	@Override
	public void setResource(ResourceManager resourceManager) {
		this.texture = resourceManager.getDrawableItem("attack_15_1");
	}

	@Override
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect01(resourceManager,
				x, y, explosionCollisionSize, 0.0f, 0.0f));
	}
}
