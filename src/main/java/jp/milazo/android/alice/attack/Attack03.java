/*
 * Defines a small projectile with power 90 and a 0.07 by 0.03 collision box that is drawn with
 * attack_3_0. Attack06_1 extends it and overrides several of these values after this constructor
 * runs.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack03 extends BaseAttackObjectAbstract {

	public Attack03(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY, 0.1f, 0.1f, angle, 0.025, 0.0);
		
		endurance = 1;
		enduranceDecrease = 1;
		
		collisionSize = 0.06f;
		
		attackPower = 90;
		
		collisionDetectionType = 2;
		collisionHeightSize = 0.03f;
		collisionWidthSize = 0.07f;
	}
	
	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_3_0");
	}
}
