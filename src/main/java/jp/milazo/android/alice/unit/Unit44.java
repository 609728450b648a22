/*
 * Defines a stationary blocking unit with 2200 hit points whose sprite changes as it takes damage.
 * The constructor sets its size and makes the collision area the same size as the sprite. onUpdate
 * runs a short tint effect after a hit and marks the unit dead at zero hit points.
 * decrementHitPoint picks one of three texture sets from the hit points left.
 */
package jp.milazo.android.alice.unit;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit44 extends BaseUnitAbstracter {

	// アニメーションフレーム数
	private static final int ANIMATION_FRAME = 1;
	// ユニットナンバー
	private static final int UNIT_NUM = 44;

	public Unit44() {
	}

	public Unit44(int army, ResourceManager tex) {
		super(army, tex, UNIT_NUM, ANIMATION_FRAME, false);
		width = 0.2f;
		height = 0.2f;
		collisionSize = 0.35f;
		correctionStandPosX = 0.0f;
		// The stand point sits half the height below the centre, which standPosUpdate subtracts
		// again on each update.
		correctionStandPosY = height / 2;
		collisionDetectionPosX = x;
		collisionDetectionPosY = y;
		collisionDetectionType = 2;
		collisionWidthSize = width;
		collisionHeightSize = height;
		isBlock = true;

		textures = texture_pool.get(0);
		texture = textures[0];
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		// 攻撃力等変化はここに
		hitPoint = 2200;
		maxHitPoint = 2200;
	}

	@Override
	public void onAnimationInitialization() {
		textures = texture_pool.get(0);
		texture = textures[0];
	}

	@Override
	public void onUpdate(AttackManager atkManager) {
		if (isActive) {
			if (hitDamage) {
				// While hitDamage is set, a counter of 1 tints the sprite pink, and 10 restores
				// white with additive alpha and ends the effect.
				switch (damegeEffectCounter) {
				case 1:
					red = 1.0f; green = 0.7f; blue = 0.7f; alpha =1.0f; blend = GLUtil.BLEND_ALPHA;
					break;
				case 10:
					red = 1.0f; green = 1.0f; blue = 1.0f; alpha =1.0f; blend = GLUtil.BLEND_ADD_ALPHA;
					hitDamage = false;
					break;
				default:
					break;
				}
				damegeEffectCounter++;
			}
			if (hitPoint <= 0) {
				isActive = false;
				isDeath = true;
			}
		}
	}

	
	@Override
	public void animationUpdate() {
	}

	
	@Override
	protected void standPosUpdate() {
		this.standPos[0] = this.x - this.correctionStandPosX;
		// どの高さが足の位置になるかわからんが、とりあえず下から画像の半分に足があると想定する

		this.standPos[1] = this.y - this.correctionStandPosY;

		this.collisionDetectionPosX = this.x;
		this.collisionDetectionPosY = this.y;
	}

	@Override
	public void decrementHitPoint(int hitPoint) {
		super.decrementHitPoint(hitPoint);
		// With maxHitPoint 2200, 1541 or more keeps set 0, 881 to 1540 gives set 1, and 880 or
		// less gives set 2.
		if (this.hitPoint > this.maxHitPoint * 0.7) {
			textures = texture_pool.get(0);
			texture = textures[0];
		} else if (this.hitPoint > this.maxHitPoint * 0.4) {
			textures = texture_pool.get(1);
			texture = textures[0];
		} else {
			textures = texture_pool.get(2);
			texture = textures[0];
		}
	}
}
