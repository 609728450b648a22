/*
 * Drives a unit whose standing point sits below and beside its drawn position, firing one Attack14
 * from x, y at attackAngle per cycle. animationUpdate steps through four frames and raises
 * isAttack at frame 20, and checkOfCreateAttackObject consumes the flag.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.attack.Attack14;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit14 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 14;
	private final static int ANIMATION_FRAME = 4;

	public Unit14() {

	}

	public Unit14(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM,
				ANIMATION_FRAME, false);
		x = 0;
		y = 0;
		width = 0.44f;
		height = 0.44f;
		collisionSize = 0.15f;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.3f;
		collisionDetectionType = 2;
		attackCoolTime = 500;
		attackNumber = new int[] { 14,3 };
		attackAngle = 0;
		// The stand offset mirrors with the army: 0.08 for army 0, -0.08 otherwise.
		correctionStandPosX = armyIdentification == 0 ? 0.08f : -0.08f;
		correctionStandPosY = 0.18f;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 800;
		maxHitPoint = 800;
	}
	
	@Override
	protected void standPosUpdate(){
		
		// For army 0 at x, y this gives standPos (x - 0.08, y - 0.18) and a collision point at y -
		// 0.18 + 0.44/3, about y - 0.033.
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
				// Frames change at 0, 10, 20 and 60 and the shot fires at 20; at 70 the counter
				// resets and returns without incrementing.
				switch (animationCounter) {
				case 0:
					textures = getAngleTexture();
					texture = textures[0];
					break;

				case 10:
					texture = textures[1];
					break;

				case 20:
					texture = textures[2];
					isAttack = true;
					break;
					
				case 60:
					texture = textures[3];
					break;

				case 70:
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

			BaseAttackObjectAbstract attackObject = new Attack14(
					armyIdentification, resourceManager, attackManager, id, x,
					y,attackAngle);
			attackManager.addObject(attackObject);
			isAttack = false;
		}

	}
	
}
