/*
 * Sets up a projectile that bursts into a fan of seven Attack06_1 fragments when it explodes. The
 * fragments are aimed from angle minus 45 to angle plus 45 degrees in 15-degree steps.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack06 extends BaseAttackObjectAbstract {

	public Attack06(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY,
				0.15f, 0.15f, angle, 0.025, 0.0);
		
		endurance = 1;
		enduranceDecrease = 5;
		collisionSize = 0.1f;
		attackPower = 15;
		
		attackPower = 250;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.15f;
		collisionHeightSize = 0.07f;
	}

	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_6_0");
	}
	
	@Override
	public void onExplosion() {
		super.onExplosion();
		
		// Example: a side-0 shot with angle 10 that bursts at y = -4.2 gets +60, so its fragments
		// fly at 25, 40, 55, 70, 85, 100 and 115 degrees.
		float ifhitGroundAddAngle = 0.0f;
		
		// 地面に当たった場合は拡散方向を上向きに補正する
		if (y <= -4.0f) {
			if (armyIdentification == 0)
				ifhitGroundAddAngle = 60.0f;
			else
				ifhitGroundAddAngle = -60.0f;
		}
		
		// Each fragment takes this projectile's side, unitId and burst position, so every hit is
		// credited to the same unit.
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle + 45.0f) + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle + 30.0f) + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle + 15.0f) + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, angle + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle - 15.0f) + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle - 30.0f) + ifhitGroundAddAngle));
		attackManager.addObject(new Attack06_1(armyIdentification, resourceManager, attackManager, unitId, x, y, (angle - 45.0f) + ifhitGroundAddAngle));
	}
}
