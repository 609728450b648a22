/*
 * Unit that brings back a unit from its side's delete stack. attackUpdate counts calls past
 * attackCoolTime, then takes a unit from UnitManager (team 0) or EnemyUnitManager and sets
 * isResurrection. animationUpdate plays the revive frames and raises isAttack.
 * checkOfCreateAttackObject reinitialises the taken unit, places it 0.3 ahead of this unit, adds
 * it back to the same manager and returns this unit to waiting. resurrectionUnit and
 * isResurrection carry the taken unit across these three calls.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.effect.Effect10;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.EnemyUnitManager;
import jp.milazo.android.alice.system.ResourceManager;
import jp.milazo.android.alice.system.UnitManager;

/**
 * ドードー
 * 
 *
 */
public class Unit38 extends BaseUnitAbstracter {
	private static final int UNIT_NUM = 38;
	private static final int ANIMATION_FRAME = 6;
	/**
	 * Holds the unit taken from the delete stack; it is non-null only between a successful pull
	 * and the revive.
	 */
	private BaseUnitAbstracter resurrectionUnit;
	/**
	 * True while a pulled unit waits to be revived; while set, attackUpdate neither counts nor
	 * pulls again.
	 */
	private boolean isResurrection;

	
	public Unit38() {

	}

	public Unit38(int teamNum, ResourceManager resourceManager) {
		super(teamNum, resourceManager,UNIT_NUM,ANIMATION_FRAME, false);
		x = 0.0f;
		y = 0.0f;
		width = 0.46f;
		height = 0.46f;
		collisionSize = 0.35f;
		attackCoolTime = 200;
		correctionStandPosX = teamNum == 0 ? 0.03f: -0.03f;
		correctionStandPosY = 0.19f;
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}
	
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 600;
		maxHitPoint = 600;
	}

	public void onAnimationInitialization(){
		this.textures = texture_pool.get(3);
		this.texture = textures[0];
	}
	
	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if(isAttack == true){
			if(armyIdentification == 0 ){
				if(resurrectionUnit != null){
					resurrectionUnit.onInitialization();
					resurrectionUnit.onAnimationInitialization();
					// The unit is placed 0.3 in front of this unit's collision point: plus for
					// team 0 here, minus in the other branch.
					resurrectionUnit.setPos(collisionDetectionPosX + 0.3f, collisionDetectionPosY);
					// Clears any blocking link and marks the unit as standing on the ground before
					// it is added back.
					resurrectionUnit.blockObject = null;
					resurrectionUnit.onBlock = false;
					resurrectionUnit.isStandOnTheGround = true;
					UnitManager.addUnit(resurrectionUnit);
					isAttack = false;
					attackCounter = 0;
					isAttackWaiting = true;
					isResurrection = false;
					animationCounter = 0;
					// The effect position is read from the revived unit, so resurrectionUnit must
					// be set to null only afterwards, at the end of the block.
					EffectManager.addEffect(new Effect10(resourceManager , resurrectionUnit.collisionDetectionPosX , resurrectionUnit.collisionDetectionPosY, 0.5f));
					SEUtil.play("se_resrection", 0.8f, 0.8f, 0, 1.5f);
					resurrectionUnit = null;
				}
			}else{
				if(resurrectionUnit != null){
					resurrectionUnit.onInitialization();
					resurrectionUnit.onAnimationInitialization();
					resurrectionUnit.setPos(collisionDetectionPosX - 0.3f, collisionDetectionPosY);
					resurrectionUnit.blockObject = null;
					resurrectionUnit.onBlock = false;
					resurrectionUnit.isStandOnTheGround = true;
					EnemyUnitManager.addUnit(resurrectionUnit);
					isAttack = false;
					attackCounter = 0;
					isAttackWaiting = true;
					isResurrection = false;
					animationCounter = 0;
					EffectManager.addEffect(new Effect10(resourceManager , resurrectionUnit.collisionDetectionPosX , resurrectionUnit.collisionDetectionPosY, 0.5f));
					SEUtil.play("se_resrection", 0.1f, 0.1f, 0, 1.5f);
					resurrectionUnit = null;
				}
			}

		}
	}
	
	public void attackUpdate(){
		if(isResurrection == false){
			// After a reset to 0 the counter must climb past attackCoolTime. With 200, calls at 0
			// to 200 take the waiting branch, and the first pull is tried at 201. If the stack
			// yields null, the counter stays above 200, so the pull is tried again on every later
			// call.
			if(attackCounter > attackCoolTime){
				if(armyIdentification == 0){
					resurrectionUnit = UnitManager.getDeleteStack();
					if(resurrectionUnit != null){
						attackCounter = 0;
						isAttackWaiting = false;
						isAnimationEnd = false;
						isResurrection = true;
						return;
					}
				}else{
					resurrectionUnit = EnemyUnitManager.getDeleteStack();
					if(resurrectionUnit != null){
						attackCounter = 0;
						isAttackWaiting = false;
						isAnimationEnd = false;
						isResurrection = true;
					}
					return;
				}
				
			}else{
				// Below the cool time the unit stays in waiting with its animation counter at 0.
				isAttackWaiting = true;
				animationCounter = 0;
			}
			attackCounter ++;
		}
		
	}
	
	/**
	 * Returns true for this unit.
	 */
	public boolean firstAnimationWait(){
		return true;
	}
	
	public void animationUpdate() {
		// Frames change every 8 calls. At counter 70, isAttack and isAnimationEnd are set and the
		// method returns without incrementing. The counter therefore stays at 70 and raises the
		// flag again on each call until checkOfCreateAttackObject resets it.
		if(isAttackWaiting == false){
			if(resurrectionUnit != null){
				switch(animationCounter){
				case 0:
					this.textures = texture_pool.get(3);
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
					break;
				case 32:
					this.texture = textures[4];
					break;
				case 40:
					this.texture = textures[5];
					break;
				case 48:
					this.texture = textures[0];
					break;
				case 70:
					isAttack = true;
					isAnimationEnd = true;
					return;
				default:
					break;
				}
				animationCounter++;
			}
		}
	}
	
	protected void standPosUpdate() {
		// The stand point is the position minus the team-mirrored offset. The collision point sits
		// a third of the height above it, 0.46/3 ≈ 0.153.
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;	
		collisionDetectionPosX = standPos[0];
		collisionDetectionPosY = standPos[1] + height/3;
	}
}
