/*
 * Support unit that restores hit points to its own side's tank and to the active blocking units on
 * that side, drawing a heal effect on each and playing one sound. animationUpdate walks a frame
 * timeline and raises isAttack partway through. checkOfCreateAttackObject then does the heal and
 * lowers the flag. An armyIdentification of 0 uses TankManager and UnitManager; any other value
 * uses the enemy managers.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.effect.Effect04;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;
import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

/**
 * 💗 ハーティ
 * ハートの兵士。体力を回復するぜ
 *
 */
public class Unit37 extends BaseUnitAbstracter {
	private static final int UNIT_NUM = 37;
	private static final int ANIMATION_FRAME = 10;
	
	
	public Unit37() {

	}

	public Unit37(int teamNum, ResourceManager resourceManager) {
		super(teamNum, resourceManager,UNIT_NUM,ANIMATION_FRAME, false);
		width = 0.6f;
		height = 0.6f;
		collisionSize = 0.35f;
		attackCoolTime = 300;
		// The stand offset is mirrored by team: team 0 gets +0.06 and any other team gets -0.06.
		correctionStandPosX = teamNum == 0 ? 0.06f: -0.06f;
		correctionStandPosY = 0.175f;
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
		
		// The constructor shows frame 0 of pool 9, while onAnimationInitialization later shows
		// frame 4 of pool 3.
		this.textures = texture_pool.get(9);
		this.texture = textures[0];
	}
	
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 800;
		maxHitPoint = 800;
	}


	public void onAnimationInitialization(){
		this.textures = texture_pool.get(3);
		this.texture = textures[4];
	}
	
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if(isAttack == true){
			if(armyIdentification == 0){
				// Passes a negative amount, -1000, to the tank's hit point subtraction. The effect
				// is drawn 0.1 below the tank position.
				TankManager.tankHitPointSubtraction(-1000);
				float[] pos = TankManager.getTankPosition();
				EffectManager.addEffect(new Effect04(resourceManager , pos[0] , pos[1]-0.1f, 1.0f));
			}else{
				float[] pos = EnemyTankManager.getTankPosition();
				EnemyTankManager.tankHitPointSubtraction(-1000);
				EffectManager.addEffect(new Effect04(resourceManager , pos[0] , pos[1]-0.1f, 1.0f));
			}
			
			BaseUnitAbstracter[] units = null;
			if(armyIdentification == 0){
				units = UnitManager.getAllUnits();
			}else{
				units = EnemyUnitManager.getAllUnits();
			}
			for (int i = 0; i < units.length; i++) {
				BaseUnitAbstracter unit = units[i];
				// Only units that are both active and flagged isBlock get -300; all other units
				// are skipped.
				if(unit.isActive == true && unit.isBlock == true){
					unit.decrementHitPoint(-300);
					EffectManager.addEffect(new Effect04(resourceManager , unit.collisionDetectionPosX , unit.collisionDetectionPosY, 0.5f));
				}
			}
			SEUtil.play("se_heal", 0.5f, 5.0f, 0, 1);
			// Lowering the flag makes the heal run once for each time isAttack is raised.
			isAttack = false;
		}
	}
	
	public void animationUpdate() {
		// Frames advance only while animating and not waiting on the cool time. The counter rises
		// by one per call, so isAttack is raised on the 85th call, at counter 84.
		if(isAnimation && !isAttackWaiting){
			switch(animationCounter){
			case 0:
				this.textures = texture_pool.get(3);
				this.texture = textures[0];
				break;
			case 4:
				this.texture = textures[1];
				break;
			case 8:
				this.texture = textures[2];
				break;
			case 12:
				this.texture = textures[3];
				break;
			case 20:
				this.texture = textures[4];
				break;	
			case 60:
				this.texture = textures[5];
				break;	
			case 80:
				this.texture = textures[6];
				break;	
			case 84:
				this.texture = textures[7];
				isAttack = true;
				break;	
			case 88:
				this.texture = textures[8];
				break;	
			case 120:
				this.texture = textures[3];
				break;	
			case 124:
				this.texture = textures[2];
				break;	
			case 128:
				this.texture = textures[1];
				break;	
			case 132:
				this.texture = textures[0];
				break;	
			case 136:
				// Returning here skips the increment, so the next cycle starts at 0 and reloads
				// pool 3.
				isAnimationEnd = true;
				animationCounter = 0;
				return;
			default:
				break;
			
			}
			animationCounter++;
			
		}
	}

}
