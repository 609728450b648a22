/*
 * Defines a unit that raises its weapon, fires a long burst of Attack03 bullets with a small
 * recoil shake, then lowers it again. animationUpdate runs while the unit is not attack-waiting.
 * Counts 0 to 32 step textures up, counts 52 to 392 fire every 10 counts, and counts 412 to 428
 * step back down. Each shot sets isAttack, which checkOfCreateAttackObject turns into a bullet,
 * two effects and a sound. addX and addY carry the recoil from animationUpdate into onDraw, which
 * also mirrors the sprite for army 1.
 */
package jp.milazo.android.alice.unit;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack03;
import jp.milazo.android.alice.effect.Effect02;
import jp.milazo.android.alice.effect.Effect03;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * スナイパー
 */
public class Unit05 extends BaseUnitAbstracter {

	private static final int UNIT_NUM = 5;
	private static final int ANIMATION_FRAME = 5;
	
	
	private float attackVectorX;
	
	
	/**
	 * Recoil offset added to the drawn position in onDraw. It is set and cleared in the default
	 * branch of animationUpdate.
	 */
	private float addX;
	private float addY;
	
	/**
	 * コンストラクタ
	 *
	 */
	public Unit05(){
	}
	
	/**
	 * コンストラクタ
	 *
	 * @param army 軍
	 * @param resourceManager リソースマネージャ
	 */
	public Unit05(int army, ResourceManager resourceManager){
		super(army, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		
		//各種設定
		x = 0.0f;
		y = 0.0f;
		width  = 0.52f;
		height = 0.52f;
		collisionSize = 0.15f;
		// A cool time of 650, the longest of the units here, separates the long firing cycles.
		attackCoolTime = 650;
		attackNumber = new int[]{3};
		
		correctionStandPosX = (army == 0) ? 0.03f : -0.03f;
		correctionStandPosY = height / 2.0f - height / 14.0f;
		
		collisionDetectionType = 2;
		
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
		
		attackVectorX = (army == 0) ? 0.25f : -0.25f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		
		//各種パラメータ入力
		hitPoint = 1500;
		maxHitPoint =1500;
	}
	
	
	/**
	 * The initial texture is index 3 of pool entry 3, the pose the timeline settles on after
	 * raising.
	 */
	@Override
	public void onAnimationInitialization() {
		// テクスチャ配列の生成
		textures = texture_pool.get(3);
		
		//初期テクスチャの設定
		texture = textures[3];	//かまえ
	}


	@Override
	public void checkOfCreateAttackObject(AttackManager am) {
		
		//攻撃オブジェクト生成
		if (isAttack == true) {
			am.addObject(new Attack03(armyIdentification, resourceManager, am, id, x + attackVectorX, y - 0.07f, attackAngle));
			
			//効果を追加
			EffectManager.addEffect(new Effect02(resourceManager, x + attackVectorX, y - 0.07f));
			EffectManager.addEffect(new Effect03(resourceManager, x, y));
			
			//SEを鳴らす
			SEUtil.play("se_gun6", 0.5f, 0.5f, 0, 2.0f);
			
			isAttack = false;
		}
	}
	
	
	@Override
	public void onDraw(GL11 gl) {
		
		// Nothing is drawn once the unit is dead.
		if (isDeath == false) {
			// 描画
			if (armyIdentification == 1) {
				// Army 1 is drawn rotated 180 degrees about the y axis, which mirrors it. Other
				// armies are rotated by angle about the z axis.
				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY + this.addHitDamageDrawingY, width, height, red, green, blue, alpha, 180.0f, 0.0f, 1.0f, 0.0f, blend);
				
			}else{
				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY + addDrawingY + this.addHitDamageDrawingY, width, height, red, green, blue, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
			}
			
			
			/*
			*デバック
			 */
			if (isSetAttackAngle == false) {
				// The direction arrow shows while no attack angle has been set, and the stand dot
				// shows while the unit is not animating.
				GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y, 0.4f, 0.2f, red, green, blue, 0.5f, attackAngle, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ALPHA);
			}
			
			if (isAnimation == false) {
				GLUtil.draw2D(gl, texture_stand_pos_dot, vbo, standPos[0], standPos[1], 0.02f, 0.02f, 1.0f);
			}
		}
	}

	@Override
	public void animationUpdate() {
		if(isAttackWaiting==false){
			switch(animationCounter){
				//かまえ
				case 0:
					textures = texture_pool.get(3);
					texture = textures[0];
					break;
				case 8:
					texture = textures[1];
					break;
				case 16:
					texture = textures[2];
					break;
				case 24:
					texture = textures[3];
					break;
				case 32:
					// There is no break here, so counter 32 runs on into the next branch and the
					// frame ends showing textures[3].
					texture = textures[4];
					
				case 604:
				
					//撃ち終わり
					texture = textures[3];
					break;
					
					
				case 412:
					texture = textures[2];
					break;
				case 420:
					texture = textures[1];
					break;
				case 428:
					texture = textures[0];
					
					// Returning skips the increment, so the next cycle starts at counter 0.
					animationCounter = 0;
					isAnimationEnd = true;
					return;
					
				default:
					// Shots fall on counters ending in 2 between 45 and 399: 52, 62, ..., 392,
					// which gives 35 shots per cycle.
					if(animationCounter > 44 && animationCounter < 400){
						if(animationCounter % 10 == 0){
							// Counters ending in 0 clear the recoil, so each shot's offset lasts 8
							// counts.
							addX = 0.0f;
							addY = 0.0f;
						}else if(animationCounter % 10 == 2){
							//弾を撃つ
							attack();
							// Recoil moves the sprite 0.004 back from the facing side (left for
							// army 0) and 0.004 down.
							addX = (armyIdentification == 0) ? -0.004f : 0.004f;
							addY = -0.004f;
						}
					}
					
					break;
			}
			
			animationCounter++;
		}
	}

	
	
	/**
	 * 弾を撃つ
	 */
	private void attack(){
		
		// This only raises the flag. The bullet itself is created by checkOfCreateAttackObject.
		isAttack = true;
	}
	
}
