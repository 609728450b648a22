/*
 * Drives a turret that holds a fixed height, slides horizontally from its army's edge, and on a
 * fixed countdown fires a fan of three Attack17_1 shots. Each onUpdate handles the lock-on effect,
 * steps a three-frame animation, moves x from vector2 and then runs the cooldown that hands shots
 * to attackManager. onDraw renders the current frame, mirrored for non-zero armies, plus a lock
 * marker once the Effect05 started at first lock-on calls back onfinish. onExplosion adds an
 * Effect01 after the base explosion.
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
 * 一定間隔で3発の弾を扇状に撃ちながら直進する砲台
 *
 */
public class Attack17 extends BaseAttackObjectAbstract implements BaseEffectAbstract.OnFinishEffectListener {

	/**
	 * The constructor always overwrites this with 100, so 90 never takes effect.
	 */
	private int attackCoolTime = 90;
	/**
	 * Animation step, kept in 0..12 by the switch in onUpdate.
	 */
	private int animationCounter = 0;
	private int attackCounter;

	private int texture_lockedOn;

	public Attack17(final int armyIdentification,
			final ResourceManager resourceManager,final AttackManager attackManager,final int unitId,
			final float x, final float y, final float angle) {
		// The x and y passed in are replaced below: army 0 starts at x = -8.5, any other army at
		// 8.5, and y is fixed at -4.1.
		super(armyIdentification,resourceManager,attackManager,unitId,x, y, 0.5f, 0.5f,angle,0.08d,0.15d);

		if (armyIdentification == 0) {
			this.x = -8.5f;
		} else {
			this.x = 8.5f;
		}
		this.y = -4.1f;
		//地面衝突判定OFF
		needGroundCheck = false;

		type = 1;
		collisionSize = 0.3f;
		endurance = 5;
		enduranceDecrease = 5;
		attackPower = 100;
		// Under the >= test in onUpdate the counter climbs 0..101, so a volley fires on every
		// 102nd active update, the first one on the 102nd.
		attackCoolTime = 100;
		attackCounter = 0;
		explosionCollisionSize = 0.3f;

		//長方形で判定
		collisionDetectionType = 2;
		collisionWidthSize = 0.4f;
		collisionHeightSize = 0.25f;

		vector2.offGravity();

		//直線軌跡の初期化
		vector2.onAcceleration(-0.02d, 120);
	}

	@Override
	public void setResource(final ResourceManager resourceManager) {
		// texture is not set here; the first onUpdate assigns texture_pool[0] because
		// animationCounter starts at 0.
		texture_pool = resourceManager.getDrawableItems(new String[]{"attack_17_0","attack_17_1","attack_17_2"});




		texture_lockedOn =  resourceManager.getDrawableItem("effect_5_6");
	}

	@Override
	public void onDraw(final GL11 gl) {
		// Army 0 draws with angle directly; other armies build the transform by hand with an extra
		// 180° turn about the x axis, which flips the sprite vertically.
		if(isActive && !isExplosion ){
			if (armyIdentification == 0) {
				GLUtil.draw2D(gl, texture, vbo, x + addX, y + addY,
					width, height,1f, 1f, 1f, alpha,
					angle, 0.0f, 0.0f, 1.0f,blend );

				if (isLockDrawing) {
					// The lock marker has a fixed 0.6 size, no rotation and additive blending, and
					// is drawn only after onfinish has set isLockDrawing.
					GLUtil.draw2D(gl, texture_lockedOn, vbo, x + addX, y + addY,
							0.6f, 0.6f,1f, 1f, 1f, 1f,
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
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
							0.0f, 0.0f, 0.0f, 1.0f, GLUtil.BLEND_ADD_ALPHA);
				}
			}
		}
	}

	@Override
	public void onUpdate() {

		if (isActive) {

			// Effect05 is created once; nothing in this class clears isFirstLockedOn, and losing
			// the lock only hides the marker.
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

			//アニメーション処理
			switch (animationCounter) {
			case 0:
				texture = texture_pool[0];
				animationCounter++;
				break;
			case 4:
				texture = texture_pool[1];
				animationCounter++;
				break;
			case 8:
				texture = texture_pool[2];
				animationCounter++;
				break;
			case 12:
				animationCounter = 0;
				break;
			default:
				animationCounter++;
				break;

			}

			float attackAngle;

			//揺れ処理
			onShake();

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


			if ( attackCoolTime >= attackCounter) {
				attackCounter++;
			} else {
				attackCounter = 0;

				// Shots leave from the turret's current x, y at angle +7, +14 and +21 for army 0,
				// and at -7, -14 and -21 for other armies.
				if (armyIdentification == 0) {
					attackAngle = angle + 7f;
				} else {
					attackAngle = angle -7f;
				}
				attackManager.addObject(
						new Attack17_1(armyIdentification,resourceManager,attackManager,unitId,this.x,this.y,attackAngle));

				if (armyIdentification == 0) {
					attackAngle = angle + 14f;
				} else {
					attackAngle = angle - 14f;
				}
				attackManager.addObject(
						new Attack17_1(armyIdentification,resourceManager,attackManager,unitId,this.x,this.y,attackAngle));

				if (armyIdentification == 0) {
					attackAngle = angle + 21f;
				} else {
					attackAngle = angle - 21f;
				}
				attackManager.addObject(
						new Attack17_1(armyIdentification,resourceManager,attackManager,unitId,this.x,this.y,attackAngle));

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
		// Added after super.onExplosion, at the turret's last position and sized by
		// explosionCollisionSize.
		EffectManager.addEffect( new Effect01(resourceManager,
				this.x,this.y,explosionCollisionSize, 0, 0));
	}

	/**
	 * エフェクト終了時のイベント
	 */
	@Override
	public void onfinish() {
		// Called by the Effect05 registered in onUpdate when it ends; from then on onDraw shows
		// the lock marker until the lock is lost.
		isLockDrawing = true;
	}
}
