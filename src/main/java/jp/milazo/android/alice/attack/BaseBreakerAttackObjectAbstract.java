/*
 * Stationary weapon created with zero speed that draws nothing. On its first active update, if
 * hitTank is set, it subtracts attackPower from the opposing side's tank once, explodes and
 * deactivates. Otherwise it calls onExplosion on every update while active.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

//ブレーカー自体も武器とみなす
public class BaseBreakerAttackObjectAbstract extends BaseAttackObjectAbstract {

	protected boolean hitTank;

	public BaseBreakerAttackObjectAbstract(int armyIdentification,
			ResourceManager resourceManager,
			AttackManager attackManager,
			int unitId,
			float x,
			float y,
			float width,
			float height,
			float angle,
			boolean hitTank)
	{
		//スピードは0
		super(armyIdentification,resourceManager,attackManager,unitId,x,y,width,height,angle,0,0);
		type = TYPE_DEFAULT;
		// At 10000 each, it survives attack-object exchanges and destroys nearly anything it
		// touches in the base hitCheckToAttackObject.
		endurance = 10000;
		enduranceDecrease = 10000;
		this.hitTank = hitTank;
		// Unused by this class's onDraw, which draws nothing.
		blend = GLUtil.BLEND_ADD_ALPHA;
	}
	
	@Override
	public void onUpdate()
	{
		//タンクに当てる場合はダメージを与えてすぐ消す
		if(isActive){
			if(hitTank){
				// 0 is ARMY_IDENTIFICATION_ME, so the player's breaker damages the enemy tank.
				if(armyIdentification == 0){
					EnemyTankManager.tankHitPointSubtraction(attackPower);
				}else{
					TankManager.tankHitPointSubtraction(attackPower);
				}
				onExplosion();
				// Deactivating right after the damage keeps the tank from being hit again on later
				// updates.
				isActive = false;
			}else{
				onExplosion();
			}
			
		}
	}
	
	//その場の処理をうばっとく
	@Override
    public void onDraw(GL11 gl) {	
		if(isActive == false) return;

    }

}
