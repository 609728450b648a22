/*
 * Defines a unit that launches one Attack06 projectile per cycle along its attack angle.
 * onInitialization sets hit points and converts attackAngle into a spawn offset.
 * checkOfCreateAttackObject adds that offset to x and y when placing the projectile and its flash.
 * animationUpdate steps textures while the unit is not attack-waiting, requests the shot at
 * counter 28 and ends the cycle at 81.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack06;
import jp.milazo.android.alice.effect.Effect02;
import jp.milazo.android.alice.effect.Effect03;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ファイアボール
 */
public class Unit06 extends BaseUnitAbstracter {

	private static final int UNIT_NUM = 6;
	private static final int ANIMATION_FRAME = 4;
	
	
	/**
	 * Spawn offset from the unit's centre, fixed when onInitialization runs.
	 */
	float attackVecX;
	float attackVecY;

	
	public Unit06(){
	}
	
	public Unit06(int army, ResourceManager resourceManager){
		super(army, resourceManager, UNIT_NUM, ANIMATION_FRAME, true);
		
		//各種設定
		x = 0.0f;
		y = 0.0f;
		width  = 0.45f;
		height = 0.45f;
		collisionSize = 0.22f;
		attackCoolTime = 200;
		attackNumber = new int[]{UNIT_NUM};
		
		correctionStandPosX = (army == 0) ? 0.04f : -0.04f;
		// The y correction is 0.225 - 0.06 = 0.165, a fixed margin rather than a fraction of
		// height.
		correctionStandPosY = height / 2.0f - 0.06f;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}
	
	
	@Override
	public void onInitialization() {
		super.onInitialization();
		
		//各種パラメータ入力
		hitPoint = 1500;
		maxHitPoint =1500;
		
		
		//攻撃ベクトル作成
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0.0, 0.0, attackAngle, 0.20, 0.0);
		// attackVec is built from attackAngle and 0.20, so attackAngle must already be set before
		// initialization. A later angle change does not move the spawn point until
		// onInitialization runs again.
		attackVecX = (float)attackVec.x;
		attackVecY = (float)attackVec.y;
	}
	
	
	@Override
	public void checkOfCreateAttackObject(AttackManager am) {
		
		//攻撃オブジェクト生成
		if (isAttack == true) {
			am.addObject(new Attack06(armyIdentification, resourceManager, am, id, x + attackVecX, y + attackVecY, attackAngle));
			
			//効果を追加
			EffectManager.addEffect(new Effect02(resourceManager, x + attackVecX, y + attackVecY));
			EffectManager.addEffect(new Effect03(resourceManager, x, y));
			
			//SEを鳴らす
			SEUtil.play("se_biggun1", 0.7f, 0.7f, 0, 2.0f);
			
			isAttack = false;
		}
	}
	
	

	@Override
	public void animationUpdate() {
		if(isAttackWaiting==false){
			switch(animationCounter){
				//攻撃
				case 0:
					textures = texture_pool.get(8);
					texture = textures[0];
					break;
				case 7:
					texture = textures[1];
					break;
					
				case 14:
					//一旦ノーマルへ
					textures = texture_pool.get(3);
					texture = textures[0];
					break;
					
				case 20:
					textures = getAngleTexture();
					texture = textures[0];
					break;
					
				case 28:
					// The only frame that requests a shot; the aiming texture was chosen at
					// counter 20.
					isAttack = true;
					break;
					
				case 65:
					textures = texture_pool.get(8);
					texture = textures[1];
					break;
				case 73:
					texture = textures[0];
					break;
					
				case 81:
					// Returning skips the increment, so the next cycle begins at 0.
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
		// Example: y = 0 gives standPos[1] = -0.165 and a collision y of -0.015.
		collisionDetectionPosY = standPos[1] + 0.15f;
	}
	
}
