/*
 * Drives a unit that fires a seven-shot spread. animationUpdate counts frames and raises isAttack
 * at frame 15. When checkOfCreateAttackObject sees that flag, it adds seven Attack12 objects, one
 * Effect06 and a sound, then clears the flag. onInitialization derives effectAngle and the
 * attackVecX/attackVecY offset from selectRadeon and the army, and onDraw shifts the sprite by the
 * addX/addY offsets set during the animation.
 */
package jp.milazo.android.alice.unit;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack12;
import jp.milazo.android.alice.effect.Effect06;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit12 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 12;
	private final static int ANIMATION_FRAME = 2;

	/**
	 * Draw offsets for the firing nudge, set at animation frame 15 and added to x and y in onDraw.
	 */
	private float addX;
	private float addY;

	/**
	 * Angle of the muzzle effect, chosen from selectRadeon in onInitialization; it also fixes
	 * attackVecX and attackVecY.
	 */
	float effectAngle = 0;
	float attackVecX = 0;
	float attackVecY = 0;

	@Override
	public void onDraw(GL11 gl) {
		if (!isDeath) {

			if (armyIdentification == 1) {
				// Army 1 is drawn with a fixed 180 and axis values 0, 1, 0 in place of the unit's
				// angle about 0, 0, 1.
				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY
						+ addDrawingY + addHitDamageDrawingY, width, height,
						red, blue, green, alpha, 180, 0, 1, 0, blend);
			} else {

				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY
						+ addDrawingY + addHitDamageDrawingY, width, height,
						red, green, blue, alpha, angle, 0, 0, 1, blend);

			}

			// The direction arrow shows only until an attack angle has been set, drawn at half
			// alpha and rotated by attackAngle.
			if (!isSetAttackAngle) {
				GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y,
						0.4f, 0.2f, red, green, blue, 0.5f, attackAngle, 0, 0,
						1, GLUtil.BLEND_ALPHA);
			}

			// A small dot marks standPos while the unit is not animating.
			if (!isAnimation) {
				GLUtil.draw2D(gl, texture_stand_pos_dot, vbo, standPos[0],
						standPos[1], 0.02f, 0.02f, 1.0f);
			}
		}
	}

	public Unit12() {

	}

	public Unit12(int armyIdentification, ResourceManager resourceManager) {
		super(armyIdentification, resourceManager, UNIT_NUM,
				ANIMATION_FRAME, true);
		x = 0;
		y = 0;
		width = 0.4f;
		height = 0.4f;
		collisionSize = 0.15f;
		collisionWidthSize = 0.2f;
		collisionHeightSize = 0.25f;
		collisionDetectionType = 2;
		attackCoolTime = 250;
		attackNumber = new int[] { 12 };
		correctionStandPosX = width / 6f;
		correctionStandPosY = height / 2f - height / 9f;

	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 1400;
		maxHitPoint = 1400;
		
		// Army 0 takes the listed angle and any other army takes 180 minus it; for level 2 that is
		// 200, written as -160. A selectRadeon outside 2 to 6 leaves effectAngle at its previous
		// value, which is 0 on a new object.
		switch(selectRadeon){
		case 6:
			if(armyIdentification == 0)effectAngle = 60;
			else effectAngle = 120;
			break;
		case 5:
			if(armyIdentification == 0)effectAngle = 40;
			else effectAngle = 140;
			break;
		case 4:
			if(armyIdentification == 0)effectAngle = 20;
			else effectAngle = 160;
			break;
		case 3:
			if(armyIdentification == 0)effectAngle = 0;
			else effectAngle = 180;
			break;
		case 2:
			if(armyIdentification == 0)effectAngle = -20;
			else effectAngle = -160;
			break;
		}
		
		// The vector is built from effectAngle with 0.15 as its fourth argument; only its x and y
		// parts are kept, and they place the effect in checkOfCreateAttackObject.
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0.0,0.0,effectAngle,0.15,0.0); 
		
		attackVecX = (float)attackVec.x;
		attackVecY = (float)attackVec.y;
		
	}

	@Override
	public void animationUpdate() {

		if (isAnimation) {
			if (!isAttackWaiting) {
				// The counter advances one step per call unless the unit is waiting to attack;
				// case 20 resets it to 0 and returns before the increment, so one cycle spans
				// frames 0 to 20.
				switch (animationCounter) {
				case 0:
					textures = getAngleTexture();
					break;

				case 5:
					texture = textures[1];
					break;

				case 15:
					// Nudges the sprite toward negative y, and toward negative x for army 0 or
					// positive x otherwise, as the shot is released.
					addY = -0.008f;
					if (armyIdentification == 0) {
						addX = -0.008f;
					} else {
						addX = 0.008f;
					}
					isAttack = true;
					break;

				case 20:
					animationCounter = 0;
					isAnimationEnd = true;
					return;
				}
				animationCounter++;
			}
		}
	}

	@Override
	public void waitAnimationUpdate() {

	}

	@Override
	public void checkOfCreateAttackObject(AttackManager attackManager) {

		if (isAttack) {
			
			// These locals shadow the addX and addY fields, so the muzzle offsets here leave the
			// draw offsets untouched.
			float addY = 0;
			float addX = 0;
			float addEffectY = 0;

			// Each selectRadeon level moves the spawn point and the effect height; any other value
			// spawns at x, y with no effect shift.
			switch(selectRadeon){
			case 6:
				addY = 0.15f;
				addX = -0.1f;
				addEffectY = -0.02f;
				break;
			case 5:
				addX = -0.05f;
				addY = 0.15f;
				break;
			case 4:
				addY = 0.05f;
				addEffectY = -0.04f;
				break;
			case 3:
				addY = 0.00f;
				addEffectY = -0.04f;
				break;
			case 2:
				addY = -0.05f;
				addX = 0.05f;
				addEffectY = -0.06f;
				break;
			}
			

			// Seven Attack12 objects share one spawn point and fan out at attackAngle plus 24, 16,
			// 8, 0, -8, -16 and -24, a 48 degree spread in 8 degree steps; for example,
			// attackAngle 10 gives 34 down to -14.
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY, 24f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id,x+addX, y + addY, 16f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY,8f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY, 0f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY, -8f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY, -16f + attackAngle,0.03,0.006));
			attackManager
					.addObject(new Attack12(armyIdentification, resourceManager,
							attackManager, id, x+addX, y + addY, -24f + attackAngle,0.03,0.006));

			// The effect sits behind the unit at twice the attack vector, shifted by addEffectY,
			// and is rotated by effectAngle rather than attackAngle.
			EffectManager.addEffect(new Effect06(resourceManager,x - attackVecX*2,y- attackVecY*2 + addEffectY,effectAngle));
			
			SEUtil.play("se_gun5", 1.0f, 1.0f, 0, 1.5f);
			// Clearing the flag limits the burst to one per frame-15 trigger.
			isAttack = false;
		}

	}

}
