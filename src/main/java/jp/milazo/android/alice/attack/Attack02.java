/*
 * Sets up a projectile like Attack01 but passes 0.025 and 0.002 as the last two base-constructor
 * values. It has power 120 and the same 0.28 by 0.03 collision box, and it reuses texture
 * attack_1_0.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack02 extends BaseAttackObjectAbstract {

	public Attack02(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY, 0.3f, 0.3f, angle, 0.025, 0.002);
		
		endurance = 1;
		enduranceDecrease = 1;
		
		attackPower = 120;
	
		collisionSize = 0.15f;
		
		collisionDetectionType = 2;
		collisionWidthSize = 0.28f;
		collisionHeightSize = 0.03f;
	}
	
	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_1_0");
	}
}
