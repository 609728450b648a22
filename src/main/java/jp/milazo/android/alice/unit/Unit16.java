/*
 * Drives a touch-aimed unit that fires one Attack16 whenever an animation update runs while it is
 * not waiting. animationUpdate sets isAttack and isAnimationEnd together with no frame counter,
 * and checkOfCreateAttackObject consumes the flag. setAttackAngle turns a touch point into
 * attackAngle between -30 and 89.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack16;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit16 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 16;
	private final static int ANIMATION_FRAME = 1;

	public Unit16() {

	}

	public Unit16(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM,
				ANIMATION_FRAME, true);
		x = 0;
		y = 0;
		width = 0.44f;
		height = 0.44f;
		collisionSize = 0.15f;
		attackCoolTime = 500;
		correctionStandPosX = armyIdentification == 0 ? 0.06f : -0.06f;
		correctionStandPosY = 0.175f;
		attackNumber = new int[] { 16 };
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 1000;
		maxHitPoint = 1000;
	}
	
	@Override
	protected void standPosUpdate(){
		
		standPos[0] = x - correctionStandPosX;
		standPos[1] = y - correctionStandPosY;
		collisionDetectionPosX = standPos[0];
		collisionDetectionPosY = standPos[1] + height / 3;
	}
	
	@Override
	public void onAnimationInitialization(){
		textures = texture_pool.get(3);
		texture = textures[0];
	}
	
	@Override
	public void setAttackAngle(float x, float y) {
		
		x = (this.x - x);
		y = (this.y - y);

		// atan2 takes the x offset first, so the angle is measured from the y axis; negative
		// results are then shifted into 180 to 360.
		double angle = Math.atan2(x, y);

		float degreeAngle = (float) PhysicsUtil
				.radsToDegrees(angle);

		if (degreeAngle <= 0.0f) {
			//0~-180に180~360を割り当てる処理です -------------------------
			float h1 = -1*degreeAngle;
			degreeAngle = 180-h1+180;
			//-------------------------------------------------------
		}
		
		// Angles from 270 to 300 are kept and larger ones are capped at 300. A touch straight
		// below gives 360, capped to 300, so attackAngle is -30; a touch straight left gives 90,
		// raised to 190, so 80.
		if(degreeAngle > 0f && 270f > degreeAngle){
			if(181 > degreeAngle)degreeAngle = 190f;
		}else if(300 < degreeAngle){
			degreeAngle = 300f;
		}

		attackAngle = 270f - degreeAngle;
	}

	@Override
	public void animationUpdate() {

		if (isAnimation) {
			if (!isAttackWaiting) {
				// Both flags are set in one call, so the attack is requested on the first update
				// of each animation.
				isAttack = true;
				isAnimationEnd = true;
			}
		}
	}

	@Override
	public void waitAnimationUpdate() {

	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {

		if (isAttack) {

			BaseAttackObjectAbstract attackObject = new Attack16(
					armyIdentification, resourceManager, attackManager, id, x,
					y,attackAngle);
			attackManager.addObject(attackObject);
			isAttack = false;
		}

	}
	
}
