/*
 * Unit that creates an Attack39 partway through each attack animation and keeps it in sield,
 * replacing any earlier one. onUpdate drops the reference once the object goes inactive. setPos
 * and addPos pass movement on to it so it follows the unit.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack39;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * キングスペードの兵士
 * 
 *
 */
public class Unit39 extends BaseUnitAbstracter {
	private static final int UNIT_NUM = 39;
	private static final int ANIMATION_FRAME = 4;
	private Attack39 sield;
	
	
	public Unit39() {

	}

	public Unit39(int teamNum, ResourceManager resourceManager) {
		super(teamNum, resourceManager, UNIT_NUM, ANIMATION_FRAME, false);
		x = 0.0f;
		y = 0.0f;
		width = 0.55f;
		height = 0.55f;
		collisionSize = 0.35f;
		attackCoolTime = 500;
		attackNumber = new int[] { 39 };
		correctionStandPosX = teamNum == 0 ? -0.02f : 0.02f;
		correctionStandPosY = 0.165f;
		collisionDetectionType = 2;
		collisionWidthSize = 0.3f;
		collisionHeightSize = 0.3f;
	}
	
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 500;
		maxHitPoint = 500;
	}
	

	public void onAnimationInitialization(){
		this.textures = texture_pool.get(3);
		this.texture = textures[0];
	}

	public void checkOfCreateAttackObject(AttackManager attackManager) {
		if(isAttack == true){
			// The earlier object is destroyed before the new one is made, so this unit holds at
			// most one at a time.
			if(sield != null){
				sield.onDestroy();
				sield = null;
			}
			sield = new Attack39(armyIdentification, resourceManager, attackManager, this, id, x, y, attackAngle);
			attackManager.addObject(sield);
			isAttack = false;
		}
	}
	
	public void animationUpdate() {
		// isAttack is raised at counter 35, on the 36th call. The cycle ends at 85 and returns
		// before incrementing, so the next cycle starts at 0 and reloads the angle texture.
		if (isAnimation && !isAttackWaiting) {
			switch (animationCounter) {
			case 0:
				this.textures = getAngleTexture();
				this.texture = textures[0];
				break;
			case 30:
				this.texture = textures[1];
				break;
			case 35:
				this.texture = textures[2];
				isAttack = true;
				break;
			case 80:
				this.texture = textures[1];
				break;
			case 85:
				this.texture = textures[0];
				isAnimationEnd = true;
				animationCounter = 0;
				return;
			default:
				break;

			}
			animationCounter++;

		}
	}
	
	public void onUpdate(AttackManager attackManager) {
		super.onUpdate(attackManager);
		if(sield != null){
			if(((Attack39)sield).isActive == false){
				sield = null;
			}
		}
	}

	public void setPos(float x, float y) {
		super.setPos(x, y);
		if (sield != null) {
			// The same coordinates are applied to the held object so it keeps its place with the
			// unit.
			sield.setPos(x, y);
		}
	}

	public void addPos(float x, float y) {
		super.addPos(x, y);
		if (sield != null) {
			sield.addPos(x, y);
		}
	}

}
