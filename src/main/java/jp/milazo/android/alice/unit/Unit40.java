/*
 * Unit that, partway through each attack animation, cuts the power of each active, unexploded
 * attack object from the other side to 90%, marks each one with an effect, then plays one sound.
 * animationUpdate raises isAttack at counter 24. checkOfCreateAttackObject scans attackManager's
 * objects and lowers the flag.
 */
package jp.milazo.android.alice.unit;

import java.util.ArrayList;

import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.effect.Effect18;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ガラパゴスの兵士
 * 敵の攻撃を弱めるぜ
 *
 */
public class Unit40 extends BaseUnitAbstracter {
	private static final int UNIT_NUM = 40;
	private static final int ANIMATION_FRAME = 6;
	
	
	public Unit40() {

	}

	public Unit40(int teamNum, ResourceManager resourceManager) {
		super(teamNum, resourceManager,UNIT_NUM,ANIMATION_FRAME, false);
		width = 0.45f;
		height = 0.45f;
		collisionSize = 0.35f;
		attackCoolTime = 250;
		correctionStandPosX = teamNum == 0 ? 0.02f: -0.02f;
		correctionStandPosY = 0.185f;
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}
	
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 700;
		maxHitPoint = 700;
	}


	public void onAnimationInitialization(){
		this.textures = texture_pool.get(9);
		this.texture = textures[0];
	}
	
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if(isAttack == true){
			ArrayList<BaseAttackObjectAbstract> objects = attackManager.getAllObject();
			for (int i = 0; i < objects.size(); i++) {
				BaseAttackObjectAbstract object = objects.get(i);
				if(object.isActive == true){
					if(object.isExplosion == false){
						if(armyIdentification != object.armyIdentification){
							// Objects already at 0 are skipped, so they get no effect.
							if(object.attackPower != 0){
								// The int cast truncates: 25 becomes 22 (from 22.5), and 1 becomes
								// 0, after which later passes skip it. A negative power such as -5
								// becomes -4 and is then clamped to 0.
								object.attackPower = (int)(object.attackPower * 0.9);
								if(object.attackPower < 0){
									object.attackPower = 0;
								}
								EffectManager.addEffect(new Effect18(resourceManager,object.x, object.y));
							}
						}
					}
				}
			}
			// The sound plays once per pass, even when no object was weakened.
			SEUtil.play("se_reflection", 0.2f, 0.2f, 0, 0.5f);
			isAttack = false;
		}
	}
	
	public void animationUpdate() {
		// Only isAttackWaiting gates this timeline. At 70 the counter resets and the method
		// returns before incrementing.
		if(isAttackWaiting == false){
			switch(animationCounter){
			case 0:
				this.textures = getAngleTexture();
				this.texture = textures[0];
				break;
			case 8:
				this.texture = textures[1];
				break;
			case 16:
				this.texture = textures[2];
				break;
			case 24:
				this.texture = textures[3];
				isAttack = true;
				break;
			case 50:
				this.texture = textures[4];
				break;
			case 58:
				this.texture = textures[5];
				break;
			case 70:
				animationCounter = 0;
				isAnimationEnd = true;
				return;
			default:
				break;
			
			}
			animationCounter++;
		}
	}
	
	protected void standPosUpdate() {
		// The collision point is raised a third of the height above the stand point: 0.45/3 =
		// 0.15.
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;	
		collisionDetectionPosX = standPos[0];
		collisionDetectionPosY = standPos[1] + height/3;
	}
}
