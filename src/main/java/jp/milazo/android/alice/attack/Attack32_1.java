/*
 * Short-lived explosive projectile with a 0.6 blast radius. Each update it resets its velocity
 * once the per-frame y step turns negative, then counts frames toward its explosion. Exploding
 * adds an Effect01 at its position, sized by that radius.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

//爆発2
public class Attack32_1 extends BaseAttackObjectAbstract {

	/**
	 * Update count that starts at 0 and drives the timed explosion in onUpdate.
	 */
	private int exprotionCounter;

	public Attack32_1(int armyIdentification,
			ResourceManager resourceManager,
			AttackManager attackManager,
			int unitId,
			float x,
			float y,
			float angle)
	{
		// The 0.2 by 0.2 size also sets the rectangle below: 0.2*0.8 = 0.16 wide and 0.2*0.2 =
		// 0.04 high. The base constructor's defaults (endurance 1, attackPower 5, blast 0) are
		// overwritten right after this call.
		super(armyIdentification,resourceManager,attackManager,unitId,x,y,0.2f,0.2f,angle,0.08,0.01);
		attackId = 1;
		endurance = 1;
		enduranceDecrease = 3;
		attackPower = 200;
		explosionCollisionSize = 0.6f;
		collisionSize = 0.15f;
		collisionDetectionType = 1;
		collisionWidthSize = width*0.8f;
		collisionHeightSize = height*0.2f;

		type = TYPE_DEFAULT;
	    vector2.onAcceleration(-0.06, 300);
	    vector2.offGravity();

		
	}
	
	@Override
	public void setResource(ResourceManager resourceManager) {
		texture = resourceManager.getDrawableItem("attack_32_0");
	}
	
	@Override
	public void onUpdate()
	{
		//地面にあたるまで
		if(vector2.y < 0){
			// vector2.y is the per-frame step that the base onUpdate adds to y, so a negative
			// value means the shot is descending.
			vector2.setValues(angle,0,0);			
		}
		// The counter stops at 301. From the 302nd update on, onExplosion is called instead of
		// counting.
		if(exprotionCounter > 300)onExplosion();
		else exprotionCounter++;

		super.onUpdate();
	}
	
	public void onExplosion()
	{
		super.onExplosion();
		// The effect uses the same radius that sized the blast, so the visual matches
		// explosionCollisionSize.
		EffectManager.addEffect(new Effect01(resourceManager,x,y,explosionCollisionSize,0,0));
	}

	
}
