/*
 * Bullet fired by Attack14: it keeps all of Attack03's setup and behaviour and only clears
 * needGroundCheck after the parent constructor runs.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack14_1 extends Attack03{

	public Attack14_1(int armyId, ResourceManager resourceManager,
			AttackManager attackManager, int unitId, float x, float y, float degrees) {
		super(armyId, resourceManager, attackManager, unitId, x, y, degrees);
		this.needGroundCheck = false;
	}
}
