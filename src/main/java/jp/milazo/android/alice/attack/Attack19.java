/*
 * Drives a missile carrier that starts at mid-height on its army's edge, moves horizontally and
 * launches four Attack19_1 missiles along its heading, then replays its animation and makes a
 * second vector2.onAcceleration call. onUpdate handles lock-on, advances an eight-frame animation
 * and runs the launch schedule before moving, so each missile takes the angle left by the previous
 * update. Drawing and explosion follow Attack17's pattern, but the lock marker uses
 * BLEND_EMISSION.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ミサイルを一定間隔で4発打ち出しながら直進する砲台
 *
 */
public class Attack19 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * Counts active updates for the launch schedule; it stops growing once isEndOfTheLaunching is
	 * set.
	 */
	private int attackCoolTimeCounter;

	/**
	 * Missiles launched so far; launching ends at 4.
	 */
	private int missileCounter;

	private boolean isEndOfTheLaunching;

	private int texture_lockedOn;

	/**
	 * Reset only after the fourth missile, so the frame sequence at counts 30..51 plays once at
	 * the start and once more after launching.
	 */
	private int animationCounter;

	public Attack19(final int armyIdentification,
			final ResourceManager resourceManager,final AttackManager attackManager,
			final int unitId,final float x, final float y, final float angle) {
		// The x and y passed in are discarded: x becomes -8.5 for army 0 or 8.5 otherwise, and y
		// is 0.
		super(armyIdentification, resourceManager,attackManager,
				unitId,x, y, 0.6f,0.6f,angle,0.08d,0.0d);

		if (armyIdentification == 0) {
			this.x = -8.5f;
		} else {
			this.x = 8.5f;
		}
		this.y = 0.0f;
		//地面衝突はなし
		needGroundCheck = false;

		type = 2;
		collisionSize = 0.3f;
		endurance = 5;
		enduranceDecrease = 5;
		attackPower = 10;
		explosionCollisionSize = 0.3f;

		//長方形で判定
		collisionDetectionType = 2;
		collisionWidthSize = 0.5f;
		collisionHeightSize = 0.1f;


		vector2.offGravity();

		double initialAngle = 0;
		if (armyIdentification == 0) {
			initialAngle = 0d;
		} else {
			initialAngle = 180d;
		}
		vector2.resetAngle(initialAngle);

		vector2.onAcceleration(-0.02d,120);

	}

	@Override
	public void setResource(final ResourceManager resourceManager) {

		texture_pool = new int[]{
				resourceManager.getDrawableItem("attack_19_0"),
				resourceManager.getDrawableItem("attack_19_1"),
				resourceManager.getDrawableItem("attack_19_2"),
				resourceManager.getDrawableItem("attack_19_3"),
				resourceManager.getDrawableItem("attack_19_4"),
				resourceManager.getDrawableItem("attack_19_5"),
				resourceManager.getDrawableItem("attack_19_6"),
				resourceManager.getDrawableItem("attack_19_7")
		};
		// Starts on frame 0; onUpdate changes frames only at counts 30 to 51.
		texture = texture_pool[0];
		texture_lockedOn =  resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(final GL11 gl) {
		if(isActive && !isExplosion ){
			if (armyIdentification == 0) {

				GLUtil.draw2D(gl, texture, vbo, x + addX, y + addY,
					width, height,1f, 1f, 1f, alpha,
					angle, 0.0f, 0.0f, 1.0f,blend );

				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY,
							0.6f, 0.6f,1f, 1f, 1f, 1f,
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_EMISSION);
				}
			} else {
				gl.glPushMatrix();
				gl.glTranslatef(x + addX, y + addY, 0.0f);
				gl.glScalef(width,height, 1.0f);
				gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
				gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);


				GLUtil.planeDraw2D(gl, texture, vbo,blend,
					1f, 1f, 1f, alpha);
				gl.glPopMatrix();

				if (isLockDrawing) {
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY,
							0.6f, 0.6f,1f, 1f, 1f, 1f,
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_EMISSION);
				}
			}
		}
	}

	@Override
	public void onUpdate() {

		if (isActive) {

			if (isLockedOn) {
				if (!isFirstLockedOn) {
					Effect05 addEffect = new Effect05(resourceManager,
							this.x, this.y, this);
					addEffect.setListener(this);
					EffectManager.addEffect(addEffect);
					isFirstLockedOn = true;
				}

			} else {
				isLockDrawing = false;
			}

			//アニメーション切り替え処理
			switch (animationCounter) {
			case 30:
				texture = texture_pool[1];
				break;
			case 33:
				texture = texture_pool[2];
				break;
			case 36:
				texture = texture_pool[3];
				break;
			case 39:
				texture = texture_pool[4];
				break;
			case 42:
				texture = texture_pool[5];
				break;
			case 45:
				texture = texture_pool[6];
				break;
			case 48:
				texture = texture_pool[7];
				break;
			case 51:
				texture = texture_pool[0];
				break;
			default:
				break;
			}
			animationCounter++;


			//発射処理
			if ( ! isEndOfTheLaunching) {
				// The check comes before the increment, so missiles go out at counts 200, 300, 400
				// and 500, the 201st to 501st active updates; the >= 150 test only rules out
				// counts 0 and 100.
				if (attackCoolTimeCounter >= 150 && attackCoolTimeCounter % 100 ==0) {

					missileCounter++;
					// Aimed along this.angle, which still holds the heading from the previous
					// update's movement step.
					attackManager.addObject( new Attack19_1(armyIdentification,resourceManager,attackManager,
							unitId,this.x,this.y,this.angle));

					// After the fourth missile the schedule stops, the animation restarts from 0
					// and onAcceleration is called with 0.04 and 100 instead of the constructor's
					// -0.02 and 120.
					if (missileCounter == 4) {
						isEndOfTheLaunching = true;
						animationCounter = 0;

						vector2.onAcceleration(0.04d,100);
					}
				}
				attackCoolTimeCounter++;
			}

			//徐行処理判定
			if ( ! isSlow ) {
				vector2.onUpdate();
				this.x += (float) vector2.x;
				angle = (float) vector2.degrees;
			} else {
				this.x += (float) vector2.x * 0.3f;
				angle = (float) vector2.degrees;
			}

			//徐行フラグを一旦停止
			isSlow = false;


		}
	}
	/**
	 * 爆発処理オーバーライド
	 */
	@Override
	public void onExplosion() {
		super.onExplosion();
		EffectManager.addEffect( new Effect01(resourceManager,
				this.x,this.y,explosionCollisionSize, 0, 0));
	}

	/**
	 * エフェクト終了時のイベント
	 */
	@Override
	public void onfinish() {
		// Set when the Effect05 from onUpdate ends, so onDraw adds the lock marker.
		isLockDrawing = true;
	}
}
