/*
 * Defines a unit that fires one Attack03 bullet per animation cycle, with offsets mirrored for the
 * two armies. The constructor fixes size, collision box and an army-signed muzzle offset, and
 * onInitialization sets hit points. While the unit is not attack-waiting, animationUpdate steps
 * animationCounter through a timeline of texture changes and raises isAttack at one frame.
 * checkOfCreateAttackObject turns that flag into a bullet, two effects and a sound, then clears
 * it.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack03;
import jp.milazo.android.alice.effect.Effect02;
import jp.milazo.android.alice.effect.Effect03;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * オートガン
 */
public class Unit03 extends BaseUnitAbstracter {

	private static final int UNIT_NUM = 3;
	private static final int ANIMATION_FRAME = 4;
	
	
	private float attackVectorX;
	

	/**
	 * コンストラクタ
	 *
	 */
	public Unit03(){
	}
	
	/**
	 * コンストラクタ
	 *
	 * @param army 軍
	 * @param resourceManager リソースマネージャ
	 */
	public Unit03(int army, ResourceManager resourceManager){
		super(army, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		
		//各種設定
		x = 0.0f;
		y = 0.0f;
		width  = 0.45f;
		height = 0.45f;
		collisionSize = 0.11f;
		attackCoolTime = 35;
		attackNumber = new int[]{UNIT_NUM};
		
		// Army 0 gets +0.05 and any other army -0.05, so the stand point is mirrored. The y
		// correction is 0.45/2 - 0.45/9 = 0.175.
		correctionStandPosX = (army == 0) ? 0.05f : -0.05f;
		correctionStandPosY = height / 2.0f - height / 9.0f;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
		
		// Bullet and flash spawn 0.15 ahead of the unit: to the right for army 0, to the left
		// otherwise.
		attackVectorX = (army == 0) ? 0.15f : -0.15f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		
		//各種パラメータ入力
		hitPoint = 1500;
		maxHitPoint =1500;
	}
	
	
	@Override
	public void onAnimationInitialization() {
		// テクスチャ配列の生成
		textures = texture_pool.get(UNIT_NUM);
		
		//初期テクスチャの設定
		texture = textures[0];
	}


	@Override
	public void checkOfCreateAttackObject(AttackManager am) {
		
		//攻撃オブジェクト生成
		if (isAttack == true) {
			am.addObject(new Attack03(armyIdentification, resourceManager, am, id, x + attackVectorX, y, attackAngle));
			
			//効果を追加
			EffectManager.addEffect(new Effect02(resourceManager, x + attackVectorX, y));
			EffectManager.addEffect(new Effect03(resourceManager, x, y));
			
			//SEを鳴らす
			SEUtil.play("se_gun1", 0.7f, 0.7f, 0, 1.5f);
			
			// Clearing the flag keeps one raised frame from spawning a second bullet on the next
			// call.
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
				case 4:
					texture = textures[1];
					break;
					
				//一旦ノーマルへ
				case 8:
					textures = texture_pool.get(3);
					texture = textures[0];
					break;
					
					
				//二連射
				case 20:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 22:
					texture = textures[1];
					// This is the only frame of the cycle that requests a shot.
					isAttack = true;
					break;
				case 26:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 30:
					texture = texture_pool.get(8)[1];
					break;
				case 34:
					// Returning skips the increment, so the next cycle starts at counter 0.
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
		// Example: y = 0 gives standPos[1] = -0.175 and a collision y of -0.175 + 0.15 = -0.025.
		collisionDetectionPosY = standPos[1] + (height / 3.0f);
	}
	
}
