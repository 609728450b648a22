/*
 * Defines a unit that fires three Attack03 bullets per animation cycle, spawned slightly below its
 * centre. The constructor sets size, collision box, cool time and an army-dependent muzzle offset,
 * and onInitialization sets 1400 hit points. animationUpdate advances animationCounter only while
 * the unit is not attack-waiting. It raises isAttack at counters 20, 30 and 40 and ends the cycle
 * at 57. checkOfCreateAttackObject consumes each raised flag by adding the bullet, two effects and
 * a sound.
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
 * キューチャル
 */
public class Unit04 extends BaseUnitAbstracter {

	private static final int UNIT_NUM = 4;
	private static final int ANIMATION_FRAME = 4;
	
	
	private float attackVectorX;
	

	
	/**
	 * コンストラクタ
	 *
	 */
	public Unit04(){
	}
	
	/**
	 * コンストラクタ
	 *
	 * @param army 軍
	 * @param resourceManager リソースマネージャ
	 */
	public Unit04(int army, ResourceManager resourceManager){
		super(army, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		
		//各種設定
		x = 0.0f;
		y = 0.0f;
		width  = 0.45f;
		height = 0.45f;
		collisionSize = 0.35f;
		attackCoolTime = 55;
		// attackNumber holds 3 rather than this class's UNIT_NUM of 4.
		attackNumber = new int[]{3};
		
		correctionStandPosX = (army == 0) ? 0.05f : -0.05f;
		correctionStandPosY = height / 2.0f - height / 9.0f;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
		
		attackVectorX = (army == 0) ? 0.15f : -0.15f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		
		//各種パラメータ入力
		hitPoint = 1400;
		maxHitPoint =1400;
	}
	
	
	/**
	 * Starts from texture pool entry 3 rather than from this unit's own number.
	 */
	@Override
	public void onAnimationInitialization() {
		// テクスチャ配列の生成
		textures = texture_pool.get(3);
		
		//初期テクスチャの設定
		texture = textures[0];
	}


	@Override
	public void checkOfCreateAttackObject(AttackManager am) {
		
		//攻撃オブジェクト生成
		if (isAttack == true) {
			// The bullet and the Effect02 flash are both placed 0.05 lower, so they stay aligned.
			am.addObject(new Attack03(armyIdentification, resourceManager, am, id, x + attackVectorX, y -0.05f, attackAngle));
			
			//効果を追加
			EffectManager.addEffect(new Effect02(resourceManager, x + attackVectorX, y - 0.05f));
			EffectManager.addEffect(new Effect03(resourceManager, x, y));
			
			//SEを鳴らす
			SEUtil.play("se_gun1", 0.7f, 0.7f, 0, 1.2f);
			
			// isAttack is a single boolean, so the three shots count separately only if this
			// method runs between counters 20, 30 and 40. Otherwise a flag raised again while
			// still true yields one bullet.
			isAttack = false;
		}
	}

	@Override
	public void animationUpdate() {
		if(isAttackWaiting==false){
			switch(animationCounter){
				//一旦ノーマルから
				case 0:
					textures = texture_pool.get(8);
					texture = textures[0];
					break;
				case 3:
					texture = textures[1];
					break;
				case 6:
					textures = texture_pool.get(3);
					texture = textures[0];
					break;

					
				
				//三連発
				case 15:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 20:
					// First of three shots. Each shot frame follows an aiming texture set 5 counts
					// earlier.
					texture = textures[1];
					isAttack = true;
					break;
				case 25:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 30:
					texture = textures[1];
					isAttack = true;
					break;	
				case 35:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 40:
					texture = textures[1];
					isAttack = true;
					break;	
				
				case 45:
					textures = getAngleTexture();
					texture = textures[0];
					break;
				case 51:
					texture = texture_pool.get(8)[1];
					break;
				// Returning before the increment makes the counter restart at 0 on the next cycle.
				case 57:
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
		// With height 0.45, the collision point sits 0.15 above the stand point.
		collisionDetectionPosY = standPos[1] + (height / 3.0f);
	}
	
}
