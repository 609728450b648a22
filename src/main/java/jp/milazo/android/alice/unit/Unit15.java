/*
 * Drives a unit whose aim comes from touch input. onTouchEvent turns each touch point into
 * attackAngle before passing the event on, and setAttackAngle limits that angle to between 0 and
 * 89. animationUpdate steps through five frames from texture pool 3 and raises isAttack at frame
 * 50, and checkOfCreateAttackObject spawns one Attack15 from x, y.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack15;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit15 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 15;
	private final static int ANIMATION_FRAME = 5;

	public Unit15() {

	}

	public Unit15(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM,
				ANIMATION_FRAME, true);
		x = 0;
		y = 0;
		width = 0.44f;
		height = 0.44f;
		collisionSize = 0.15f;
		attackCoolTime = 350;
		attackNumber = new int[] { 15 };
		correctionStandPosX = armyIdentification == 0 ? 0.06f : -0.06f;
		correctionStandPosY = 0.2f;
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 800;
		maxHitPoint = 800;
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
	public int onTouchEvent(int action,float x, float y){
		
		// The angle is updated on every touch action, before the base class handles the event.
		setAttackAngle(x,y);
		
		return super.onTouchEvent(action, x, y);
	}
	
	@Override
	public void setAttackAngle(float x, float y) {
		
		// The parameters are reused as the offset from the touch point to the unit, and atan2
		// takes x first, so the angle is measured from the y axis: a touch straight below the unit
		// gives 0.
		x = (this.x - x);
		y = (this.y - y);

		double angle = Math.atan2(x, y);

		float degreeAngle = (float) PhysicsUtil
				.radsToDegrees(angle);

		if (degreeAngle <= 0.0f) {
			//0~-180に180~360を割り当てる処理です -------------------------
			float h1 = -1*degreeAngle;
			degreeAngle = 180-h1+180;
			//-------------------------------------------------------
		}
		
		// After the mapping the angle lies in (0, 360]; values under 181 become 190 and values
		// over 270 become 270. For example, a touch up and right by equal amounts gives -135, then
		// 225, so attackAngle is 45; a touch straight left gives 90, raised to 190, so 80.
		if(degreeAngle > 0f && 270f > degreeAngle){
			if(181 > degreeAngle)degreeAngle = 190f;
		}else if(270f < degreeAngle){
			degreeAngle = 270f;
		}

		attackAngle = 270f - degreeAngle;
	}

	@Override
	public void animationUpdate() {

		if (isAnimation) {
			if (!isAttackWaiting) {
				// Uses texture pool 3 directly rather than getAngleTexture; frames change at 0, 8,
				// 30, 40 and 50, the shot fires at 50, and the cycle ends at 80.
				switch (animationCounter) {
				case 0:
					textures = texture_pool.get(3);
					texture = textures[0];
					break;
					
				case 8:
					texture = textures[1];
				break;
					
				case 30:
					texture = textures[2];
					break;
					
				case 40:
					texture = textures[3];
					break;	
					
				case 50:
					texture = textures[4];
					isAttack = true;
				break;
					
				case 80:
					animationCounter = 0;
					isAnimationEnd = true;
					return;
				}
				animationCounter++;
			}
		}
	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {

		if (isAttack) {

			BaseAttackObjectAbstract attackObject = new Attack15(
					armyIdentification, resourceManager, attackManager, id, x,
					y,attackAngle);
			attackManager.addObject(attackObject);
			isAttack = false;
		}

	}
	
}
