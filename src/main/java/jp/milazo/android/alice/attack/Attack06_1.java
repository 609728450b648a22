/*
 * A burst fragment built on Attack03 with its own size, power and texture. For its first updates
 * it keeps type 4, endurance 5000 and no ground check, then switches to type 0 and single-hit
 * endurance.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Attack06_1 extends Attack03 {

	private int perfectTimeCounter;
	
	public Attack06_1(int side, ResourceManager manager, AttackManager amanager, int fleetNumber, float positionX, float positionY, float angle) {
		super(side, manager, amanager, fleetNumber, positionX, positionY, angle);

		width = 0.1f;
		height = 0.1f;
		
		attackPower = 80;
		
		endurance = 5000;
		enduranceDecrease = 1;
		
		type = 4;
		needGroundCheck = false;
		
		collisionSize = 0.03f;
	}

	@Override
	public void setResource(ResourceManager manager) {
		texture = manager.getDrawableItem("attack_6_1");
	}
	
	@Override
	public void onUpdate() {
		// The counter goes from 0 to 9 over the first nine updates. From the tenth update on, the
		// ordinary settings are reapplied on every call, always before the base update.
		if (perfectTimeCounter > 8) {
			type = 0;
			needGroundCheck = true;
			
			endurance = 1;
			enduranceDecrease = 1;
		} else 
			perfectTimeCounter++;
		
		super.onUpdate();
	}
}
