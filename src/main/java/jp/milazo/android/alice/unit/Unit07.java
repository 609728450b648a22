/*
 * Defines a unit that fires one Attack07 object per animation cycle from its own centre, with no
 * effects or sound. animationUpdate advances only while isAnimation is true and the unit is not
 * attack-waiting. It raises isAttack at counter 48 and ends the cycle at 70.
 * checkOfCreateAttackObject turns the flag into the attack object and clears it.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack07;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * バードガン
 */
public class Unit07 extends BaseUnitAbstracter {

	private static final int UNIT_NUM = 7;
	private static final int ANIMATION_FRAME = 4;
	
	
	public Unit07(){
	}
	
	public Unit07(int army, ResourceManager resourceManager){
		super(army, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		
		//各種設定
		x = 0.0f;
		y = 0.0f;
		width  = 0.44f;
		height = 0.44f;
		collisionSize = 0.15f;
		attackCoolTime = 50;
		attackNumber = new int[]{UNIT_NUM};
		
		correctionStandPosX = (army == 0) ? 0.06f : -0.06f;
		// A fixed 0.18 is used for the y correction instead of a value derived from height.
		correctionStandPosY = 0.18f;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}
	
	
	@Override
	public void onInitialization() {
		super.onInitialization();
		
		//各種パラメータ入力
		hitPoint = 900;
		maxHitPoint =900;
	}
	
	
	
	@Override
	public void checkOfCreateAttackObject(AttackManager am) {
		if(isAttack == true){
			// The object starts exactly at x, y, with no muzzle offset.
			BaseAttackObjectAbstract bullet = new Attack07(armyIdentification, resourceManager, am, id, x, y, attackAngle);
			am.addObject(bullet);
			
			isAttack = false;
		}
	}
	
	
	
	@Override
	public void animationUpdate() {
		// Unlike the other units here, this timeline also waits on isAnimation.
		if(isAnimation == true && isAttackWaiting == false){
			switch(animationCounter){
				case 0:
					textures = texture_pool.get(8);
					texture = textures[0];
					break;
				case 7:
					texture = textures[1];
					break;
	
				case 14:
					textures = texture_pool.get(3);
					texture = textures[0];
					break;
					
				case 20:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 37:
					texture = textures[1];
					break;
				case 48:
					texture = textures[2];
					// The shot is requested together with the third aiming texture.
					isAttack = true;
					break;
					
				//戻る
				case 65:
					texture = textures[1];
					break;
				case 70:
					// Returning before the increment makes the next cycle start at 0.
					animationCounter = 0;
					isAnimationEnd = true;
					return;
					
				default:
					
					break;
			}
			
			animationCounter++;
		}
	}

	@Override
	protected void standPosUpdate() {
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;

		//当たり判定座標
		collisionDetectionPosX = standPos[0];
		// The collision y sits 0.44/3, about 0.147, above the stand point.
		collisionDetectionPosY = standPos[1] + (height / 3.0f);
	}
	
}
