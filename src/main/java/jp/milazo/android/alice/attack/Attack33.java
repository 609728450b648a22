/*
 * Invisible barrier bound to a unit, used to absorb enemy attack objects. It has no texture and
 * draws nothing. onUpdate does not call the base update, so it never moves, and it only
 * deactivates itself when the referenced unit goes inactive. Hits drain 100 endurance from the
 * other object and cost the barrier nothing.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.effect.Effect11;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

//絶対防御用
public class Attack33 extends BaseAttackObjectAbstract {

	//参考ユニット
	BaseUnitAbstracter unit;

	public Attack33(int armyIdentification,
			ResourceManager resourceManager,
			AttackManager attackManager,
			BaseUnitAbstracter unit,
			int unitId,
			float x,
			float y,
			float angle)
	{
		// The 0.8 magnitude goes into vector2, but the overridden onUpdate never applies it, so x
		// and y stay where they were created.
		super(armyIdentification,resourceManager,attackManager,unitId,x,y,0.2f,0.2f,angle,0.8,0.0);
		type = TYPE_PERFECT;
		collisionSize = 0.06f;
		endurance = 10000;
		enduranceDecrease = 100;
		attackPower = 0;
		this.unit = unit;
		alpha = 0;
		endExprotion = false;
		// Type 2 marks rectangle checks using the 0.1 by 0.35 sizes set below, instead of the 0.06
		// radius.
		collisionDetectionType = 2;
		collisionHeightSize = 0.35f;
		collisionWidthSize = 0.1f;
	}
	
	@Override
	public void setResource(ResourceManager resourceManager) {
	}
	
	@Override
	public void onDraw(GL11 gl)
	{
	    //なし
		if(isActive == false) return;

	}
	
	@Override
	public void onUpdate()
	{
		if(isActive){
			// The link to the unit is one-way, so the barrier has to poll the unit's isActive flag
			// each frame to end with it.
			if(((BaseUnitAbstracter)unit).isActive == false){
				isActive = false;
			}
		}
	}
	
	@Override
	public void onExplosion()
	{

	}

	public boolean hitCheckToAttackObject(BaseAttackObjectAbstract attackObject)
	{	    
	    boolean isHit = false;
	    // With needAllCheck false (the base default), only objects of the other army are tested,
	    // so friendly shots pass through.
	    if(needAllCheck){
	    
		    isHit = isHitCheck(this,attackObject);
	
	    }else{
	        
	        if(armyIdentification != attackObject.armyIdentification){
	            isHit = isHitCheck(this,attackObject);
	        }
	    }
	    
	    if(isHit){
	    	//爆発物小は壊れてしまう演出
	    	if(attackObject.explosionCollisionSize == 0){
	    		EffectManager.addEffect(new Effect11(resourceManager,attackObject.x,attackObject.y));
	    	}
	    	// The barrier's own endurance is never reduced, unlike the two-way exchange in the
	    	// base hitCheckToAttackObject.
	    	attackObject.endurance -= enduranceDecrease;
	    	if(attackObject.endurance <= 0){
	    		attackObject.onExplosion();
	    	}
	    }

	    return isHit;
	}
	

	



}
