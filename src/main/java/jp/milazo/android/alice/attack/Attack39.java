/*
 * Large 1.5 by 1.5 shield tied to a unit, of type TYPE_PERFECT. onUpdate plays a timed texture
 * sequence and only arms the hit check from animation count 44. It explodes after 401 updates, or
 * on any update in which the unit is inactive. While armed, it drains 100 endurance from attack
 * objects that touch it, except other TYPE_PERFECT objects when needAllCheck is set. Its unit and
 * tank checks always return false, so it never harms units or tanks. onUpdate does not call the
 * base update, so the shield does not move.
 */
package jp.milazo.android.alice.attack;

import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect11;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.unit.BaseUnitAbstracter;

//絶対防御用
public class Attack39 extends BaseAttackObjectAbstract {

	//参考ユニット
	BaseUnitAbstracter unit;

	//更新アニメーション用
	private int animationCounter;
	//継続時間用
	private int effectTimeCounter;

	/**
	 * Stays false until animationCounter hits 44. Before that, hitCheckToAttackObject returns
	 * false without testing anything.
	 */
	private boolean onHitCheck;

	public Attack39(int armyIdentification,
			ResourceManager resourceManager,
			AttackManager attackManager,
			BaseUnitAbstracter unit,
			int unitId,
			float x,
			float y,
			float angle)
	{
		// The 0.8 magnitude goes into vector2 but is never applied, because onUpdate skips
		// super.onUpdate.
		super(armyIdentification,resourceManager,attackManager,unitId,x,y,1.5f,1.5f,angle,0.8,0.0);
		type = TYPE_PERFECT;
		endurance = 10000;
		enduranceDecrease = 100;
		attackPower = 0;
		this.unit = unit;
		alpha = 1f;
		collisionDetectionType = 2;
		// Height is derived from width and width from height. Because the shape is square, both
		// come out to 1.5-0.15 = 1.35.
		collisionHeightSize = width-0.15f;
		collisionWidthSize = height-0.15f;
		// Half the 1.5 width gives a 0.75 radius.
		collisionSize = width/2;
		
		//指定点からの当たり判定 枠～端
		explosionCollisionSize = 0.4f;
		
	}
	
	@Override
	public void setResource(ResourceManager resourceManager) {
		// Indices follow the name order 0 to 9. onUpdate does not use them in order; for example,
		// count 12 shows index 9, and 52 shows 8 before 56 shows 7.
		texture_pool = new int[]{
				resourceManager.getDrawableItem("attack_39_0"),
				resourceManager.getDrawableItem("attack_39_1"),
				resourceManager.getDrawableItem("attack_39_2"),
				resourceManager.getDrawableItem("attack_39_3"),
				resourceManager.getDrawableItem("attack_39_4"),
				resourceManager.getDrawableItem("attack_39_5"),
				resourceManager.getDrawableItem("attack_39_6"),
				resourceManager.getDrawableItem("attack_39_7"),
				resourceManager.getDrawableItem("attack_39_8"),
				resourceManager.getDrawableItem("attack_39_9"),
				
		};
	
		// Sets a first frame so a draw before the first update has a texture.
		texture = texture_pool[0];
	}

	@Override
	public void onUpdate()
	{
		if(isActive){
			//親が死んだら復活せず消す
			if(((BaseUnitAbstracter)unit).isActive == false){
				// onExplosion does not clear isActive, so the rest of the update still runs in the
				// same frame.
				onExplosion();
			}
			
			//ちまちまアニメーション
		    switch(animationCounter)
		    {
		    case 0:
		    	texture = texture_pool[0];
		    	break;
		    case 3:
		    	texture = texture_pool[1];
		    	break;
		    case 6:
		    	texture = texture_pool[2];
		    	break;
		    case 9:
		    	texture = texture_pool[3];
		    	break;
		    case 12:
		    	// Index 9 is held from count 12 until count 40 starts the second phase.
		    	texture = texture_pool[9];
		    	break;		    	
		    	
		    case 40:
		    	texture = texture_pool[4];
		    	break;
		    case 44:
		    	texture = texture_pool[5];
		    	// Arming happens together with the index 5 frame, and the flag is never cleared
		    	// afterwards.
		    	onHitCheck = true;
		    	break;
		    case 48:
		    	texture = texture_pool[6];
		    	break;
		    case 52:
		    	texture = texture_pool[8];

		    	break;
		    case 56:
		    	texture = texture_pool[7];

		    	break;
		    	
		    }
		    
		    // Counts past 56 match no case, so index 7 remains the final frame.
		    animationCounter++;
		    
		    // effectTimeCounter stops at 401. From then on, each update calls onExplosion.
		    if(effectTimeCounter > 400){
		    	onExplosion();
		    }else{
		    	effectTimeCounter++;
		    }
		}
	}
	
	public void onExplosion()
	{
		super.onExplosion();
		//四隅に爆発 拡散
		EffectManager.addEffect(new Effect01(resourceManager,x-(width/2),y+(height/2),explosionCollisionSize,0,0));
		EffectManager.addEffect(new Effect01(resourceManager,x-(width/2),y-(height/2),explosionCollisionSize,0,0));
		EffectManager.addEffect(new Effect01(resourceManager,x+(width/2),y+(height/2),explosionCollisionSize,0,0));
		EffectManager.addEffect(new Effect01(resourceManager,x+(width/2),y-(height/2),explosionCollisionSize,0,0));
	}
	
	public boolean hitCheckToAttackObject(BaseAttackObjectAbstract attackObject)
	{	    
	    boolean isHit = false;
	    //切り裂く間隔で判定する
	    if(onHitCheck == false) return isHit;
	    
	    if(needAllCheck){
	    	//他の絶対防衛に弾かれないように
	    	if(attackObject.type == TYPE_PERFECT){
	    		return false;
	    	}
		    isHit = isHitCheck(this,attackObject);	

	    }else{
	        
	        if(armyIdentification != attackObject.armyIdentification){
	            isHit = isHitCheck(this,attackObject);
	        }
	    }
	    
	    if(isHit){
	    	//弾が小さい＝経過時間で硬直しない攻撃を行う場合
	    	if(attackObject.explosionCollisionSize == 0){
	    		EffectManager.addEffect(new Effect11(resourceManager,attackObject.x,attackObject.y));
	    	}
	    	//弾にダメージを与えつづける
	    	attackObject.endurance -= enduranceDecrease;
	    	if(attackObject.endurance <= 0){
	    		attackObject.onExplosion();
	    	}
	    }

	    return isHit;
	}
	
	/**
	 * Always false, so the shield never damages or explodes on a unit, unlike the base version.
	 */
	public boolean hitCheckToUnit(BaseUnitAbstracter unit)
	{
	    
	    boolean isHit = false;
	    return isHit;
	}
	
	/**
	 * Always false, so the tank is never damaged by this object.
	 */
	public boolean hitCheckToTank()
	{
	    boolean isHit = false;
	    return isHit;
	}
	

	



}
