/*
 * Defines projectile 1: it passes fixed values to the base constructor, then sets single-hit
 * endurance, power 120 and a 0.28 by 0.03 collision box, and draws with attack_1_0.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack01 extends BaseAttackObjectAbstract {

	public Attack01(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY, 0.3f, 0.3f, angle, 0.02, 0.004);
		
		attackId = 1;
		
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
