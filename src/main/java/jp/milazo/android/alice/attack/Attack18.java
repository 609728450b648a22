/*
 * Drives a turret that starts at mid-height on its army's edge, travels horizontally, and on a
 * cooldown spreads three Attack03 shots 25°, 50° and 75° off its heading. Each update handles the
 * lock-on effect, moves via vector2 and then counts the cooldown. Drawing, the lock marker and the
 * explosion follow the same scheme as Attack17, but with a single static texture.
 */
package jp.milazo.android.alice.attack;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.effect.BaseEffectAbstract;
import jp.milazo.android.alice.effect.Effect01;
import jp.milazo.android.alice.effect.Effect05;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 一定間隔で3方向に弾を発射しながら直進する砲台
 *
 */
public class Attack18 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * Replaced by 40 in the constructor.
	 */
	private int attackCoolTime = 90;
	private int attackCounter;

	private int texture_lockedOn;

	public Attack18(final int armyIdentification,final ResourceManager resourceManager,final AttackManager attackManager,
			final int unitId,final float x, final float y, final float angle) {
		// The x and y passed in are discarded: x becomes -8.5 for army 0 or 8.5 otherwise, and y
		// is 0.
		super(armyIdentification,resourceManager,attackManager,
				unitId,x, y, 0.6f, 0.6f,angle,0.08d,0.0d);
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
		// Under the >= test the counter runs 0..41, so a volley fires on every 42nd active update.
		attackCoolTime = 40;
		attackCounter = 0;

		//長方形で判定
		collisionDetectionType = 2;
		collisionWidthSize = 0.5f;
		collisionHeightSize = 0.2f;

		vector2.offGravity();
		double initialAngle = 0;
		// Unlike Attack17, the heading is reset by army, to 0° for army 0 and 180° otherwise;
		// vector2.degrees is copied into angle each update.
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
		// One texture only: this class has no animation and never fills texture_pool.
		texture =  resourceManager.getDrawableItem("attack_18_0");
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
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			} else {
				// For other armies, push and pop keep the translate, scale, z rotation and 180°
				// flip about x local to this sprite.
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
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	@Override
	public void onUpdate() {

		if (isActive) {

			// The lock effect starts once; afterwards losing the lock only clears isLockDrawing.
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

			// Reused for each of the three shot angles in turn.
			float addAttackAngle = 0;

			if ( attackCoolTime >= attackCounter) {
				attackCounter++;
			} else {
				attackCounter = 0;

				// Army 0 aims at angle -25, -50 and -75; other armies at +25, +50 and +75, the
				// opposite sign from Attack17's fan.
				if (armyIdentification == 0) {
					addAttackAngle = angle - 25f;
				} else {
					addAttackAngle = angle + 25f;
				}

				attackManager.addObject(new Attack03(armyIdentification,resourceManager,attackManager,
						unitId,this.x,this.y,addAttackAngle));

				if (armyIdentification == 0) {
					addAttackAngle = angle - 50f;
				} else {
					addAttackAngle = angle + 50f;
				}

				attackManager.addObject(new Attack03(armyIdentification,resourceManager,attackManager,
						unitId,this.x,this.y,addAttackAngle));

				if (armyIdentification == 0) {
					addAttackAngle = angle - 75f;
				} else {
					addAttackAngle = angle + 75f;
				}

				attackManager.addObject(new Attack03(armyIdentification,resourceManager,attackManager,
						unitId,this.x,this.y,addAttackAngle));

				SEUtil.play("se_biggun3", 0.4f, 0.4f, 0, 2f);
			}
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
		// Set when the Effect05 from onUpdate ends, enabling the lock marker in onDraw.
		isLockDrawing = true;
	}
}
