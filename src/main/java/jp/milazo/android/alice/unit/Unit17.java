/*
 * Drives a unit that fires one Attack17 per cycle from its own x, y at attackAngle, which starts
 * at 0. animationUpdate plays four frames forward, raises isAttack at frame 21, holds the last
 * frame, then plays the frames back and ends at 136. checkOfCreateAttackObject consumes the flag
 * once per cycle.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack17;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit17 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 17;
	private final static int ANIMATION_FRAME = 4;

	public Unit17() {

	}

	public Unit17(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM,
				ANIMATION_FRAME, false);
		x = 0;
		y = 0;
		width = 0.44f;
		height = 0.44f;
		collisionSize = 0.15f;
		attackCoolTime = 340;
		attackNumber = new int[] { 17,3 };
		// The stand offset mirrors with the army; standPosUpdate subtracts it from x and places
		// the collision point a third of the height above standPos.
		correctionStandPosX = armyIdentification == 0 ? 0.06f : -0.06f;
		correctionStandPosY = 0.175f;
		attackAngle = 0;
		collisionDetectionType = 2;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 700;
		maxHitPoint = 700;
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
	public void animationUpdate() {

		if (isAnimation) {
			if (!isAttackWaiting) {
				// Frame 3 is held from 21 to 119, then frames 2, 1 and 0 return at 120, 128 and
				// 136; case 136 resets the counter and returns without incrementing.
				switch (animationCounter) {
				case 0:
					textures = getAngleTexture();
					texture = textures[0];
					break;

				case 7:
					texture = textures[1];
					break;
					
				case 14:
					texture = textures[2];
					break;
					
				case 21:
					texture = textures[3];
					isAttack = true;
					break;
					
				case 120:
					texture = textures[2];
					break;
					
				case 128:
					texture = textures[1];
					break;
					
				case 136:
					texture = textures[0];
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

			attackManager.addObject(new Attack17(
					armyIdentification, resourceManager, attackManager, id, x,
					y,attackAngle));
			isAttack = false;
		}

	}
	
}
