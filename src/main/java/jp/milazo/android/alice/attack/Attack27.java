/*
 * Defines a breaker attack with a 0.6 sprite, a 0.1 explosion radius, power 300 and additive
 * blending. On exploding it also spawns an Effect13 at its position, after the base explosion has
 * run.
 */
package jp.milazo.android.alice.attack;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.Effect13;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack27 extends BaseBreakerAttackObjectAbstract {

	public Attack27(int armyIdentification, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y,
			float angle, boolean hitTank) {
		super(armyIdentification, resourceManager, attackManager, unitId, x, y,
				0.6f, 0.6f, angle,
				hitTank);

		this.explosionCollisionSize = 0.1f;

		this.attackPower = 300;

		this.blend = GLUtil.BLEND_ADD_ALPHA;

	}

	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect(new Effect13(resourceManager, x, y));
	}

}
