/*
 * Defines a blast that explodes on its first active update, striking within a 0.8 radius for 600.
 * It spawns an Effect01 sized to that radius. Its onUpdate replaces the base update entirely.
 * hitCheckToExplosionTank damages own and enemy tanks alike within the radius.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Attack31 extends BaseAttackObjectAbstract {

	public Attack31(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.3f, 0.3f, angle,
				0.03, 0.01);

		this.attackId = 1;

		this.endurance = 1;
		this.enduranceDecrease = 1;
		this.attackPower = 600;

		this.explosionCollisionSize = 0.8f;

		this.collisionSize = 0.6f;
		// collisionDetectionType 1 pairs with this 0.6 radius, and needAllCheck makes the hit
		// checks ignore army.
		this.collisionDetectionType = 1;

		this.needAllCheck = true;

	}

	// 出現と同時に爆発する
	public void onUpdate() {

		if (isActive) {
			onExplosion();
		}
	}

	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect01(resourceManager, x, y, explosionCollisionSize,0,0));
	}
	
	
	public boolean hitCheckToExplosionTank() {

		boolean isHit = false;

		// Both tank managers are tested, so one blast can damage tanks on both sides for 600 each.
		if (EnemyTankManager.collisionCheckCircle(this, this.explosionCollisionSize)) {
			EnemyTankManager.tankHitPointSubtraction(attackPower);
			isHit = true;
		}

		if (TankManager.collisionCheckCircle(this, this.explosionCollisionSize)) {
			TankManager.tankHitPointSubtraction(attackPower);
			isHit = true;
		}

		return isHit;
	}
	
	

}
