/*
 * Defines a launcher that is pinned at ground height. On a cooldown it spawns an Attack32_1 at
 * angle 90 from its own position. It adds an Effect01 when it explodes. onUpdate only counts the
 * cooldown and never calls the base update.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack32 extends BaseAttackObjectAbstract {

	// 攻撃クールタイム
	private int attackCoolTimeCounter;

	public Attack32(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.3f, 0.3f, angle,
				0.03, 0.01);

		this.attackId = 1;

		this.endurance = 2;
		this.enduranceDecrease = 1;
		this.attackPower = 400;
		this.type = 1;

		this.explosionCollisionSize = 0.3f;

		this.collisionSize = 0.15f;
		this.collisionDetectionType = 2;

		// With collisionDetectionType 2 the hit box is 0.24 by 0.06, taken from the 0.3 sprite
		// size.
		this.collisionWidthSize = width * 0.8f;
		this.collisionHeightSize = height
				* 0.2f;

		// This overrides the y passed in, so every instance sits at -3.9.
		this.y = -3.9f;

		this.needGroundCheck = false;

		// Starting at 300, the first spawn comes on the 52nd active frame, once the counter passes
		// 350. After the reset to 0, each later spawn waits 351 frames of counting.
		this.attackCoolTimeCounter = 300;

	}

	public void setResource(ResourceManager resourceManager) {

		this.texture = resourceManager.getDrawableItem("attack_32_1");

	}

	public void onUpdate() {

		if (isActive) {
			if (this.attackCoolTimeCounter > 350) {
				float addangle = 90;
				attackManager.addObject(new Attack32_1(this.armyIdentification,
						resourceManager, attackManager, this.unitId, x, y,
						addangle));
				this.attackCoolTimeCounter = 0;
			} else {
				attackCoolTimeCounter++;
			}

		}
	}

	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect01(resourceManager, x, y,
				explosionCollisionSize, 0, 0));
	}

}
