/*
 * Drives a unit that fires one Attack13 per animation cycle. animationUpdate nudges the sprite at
 * frame 0, then at frame 5 clears the nudge and raises isAttack. checkOfCreateAttackObject then
 * adds the attack, an Effect06 and a sound before clearing the flag. The spawn and effect
 * positions use attackVecX and attackVecY, derived once in onInitialization from attackAngle.
 */
package jp.milazo.android.alice.unit;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.Attack13;
import jp.milazo.android.alice.effect.Effect06;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.PhysicsUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit13 extends BaseUnitAbstracter {

	private final static int UNIT_NUM = 13;
	private final static int ANIMATION_FRAME = 3;

	/**
	 * Sprite offsets added in onDraw; they are nonzero only from frame 0 until frame 5 of the
	 * animation.
	 */
	private float addX;
	private float addY;
	
	/**
	 * Offset along attackAngle: the attack spawns at plus this offset and the effect at minus
	 * twice it.
	 */
	float attackVecX = 0;
	float attackVecY = 0;

	@Override
	public void onDraw(GL11 gl) {
		if (!isDeath) {

			if (armyIdentification == 1) {
				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY
						+ addDrawingY + addHitDamageDrawingY, width, height,
						red, blue, green, alpha, 180, 0, 1, 0, blend);
			} else {

				GLUtil.draw2D(gl, texture, vbo, x + addX + addDrawingX, y + addY
						+ addDrawingY + addHitDamageDrawingY, width, height,
						red, green, blue, alpha, angle, 0, 0, 1, blend);

			}

			if (!isSetAttackAngle) {
				GLUtil.draw2D(gl, texture_direction_arrow, vbo, x, y,
						0.4f, 0.2f, red, green, blue, 0.5f, attackAngle, 0, 0,
						1, GLUtil.BLEND_ALPHA);
			}

			if (!isAnimation) {
				GLUtil.draw2D(gl, texture_stand_pos_dot, vbo, standPos[0],
						standPos[1], 0.02f, 0.02f, 1.0f);
			}
		}
	}

	public Unit13() {

	}

	public Unit13(int armyIdentification, ResourceManager resourceManager) {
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
		attackCoolTime = 500;
		attackNumber = new int[] { 13,12 };
		correctionStandPosX = width / 6f;
		correctionStandPosY = height / 2f - height / 9f;

	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		hitPoint = 1100;
		maxHitPoint = 1100;
		
		// Uses attackAngle as it stands when onInitialization runs; nothing here recomputes the
		// vector when attackAngle changes later.
		PhysicsUtil.Vector2 attackVec = new PhysicsUtil.Vector2(0.0,0.0,attackAngle,0.15,0.0); 
		
		attackVecX = (float)attackVec.x;
		attackVecY = (float)attackVec.y;
		
	}

	@Override
	public void animationUpdate() {

		if (isAnimation) {
			if (!isAttackWaiting) {
				// Case 5 resets the counter and returns before the increment, so the shot is
				// requested after frames 0 to 5 of each cycle.
				switch (animationCounter) {
				case 0:
					textures = getAngleTexture();
					texture = textures[0];

					addY = -0.008f;
					if (armyIdentification == 0) {
						addX = -0.008f;
					} else {
						addX = 0.008f;
					}
					break;

				case 5:
					addY = 0.0f;
					addX = 0.0f;
					animationCounter = 0;
					isAttack = true;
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
			// The missile starts one attack vector ahead of x, y while the effect sits two vectors
			// behind, so the two are three vectors apart.
			attackManager.addObject(new Attack13(armyIdentification,
					resourceManager, attackManager, id, x+attackVecX, y+attackVecY,attackAngle));

			
			EffectManager.addEffect(new Effect06(resourceManager,x - attackVecX*2,y- attackVecY*2,attackAngle));
			
			SEUtil.play("se_missile", 0.5f, 0.5f, 0, 2.0f);
			isAttack = false;
			isAttack = false;
		}

	}

}
