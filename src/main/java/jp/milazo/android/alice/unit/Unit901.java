/*
 * Defines a small stationary blocking unit with 100 hit points whose textures come from
 * getAngleTexture when its animation initialises. onUpdate only clears isActive once hit points
 * reach zero and sets no death flag.
 */
package jp.milazo.android.alice.unit;

import jp.milazo.android.alice.system.AttackManager;
import jp.milazo.android.alice.system.ResourceManager;

public class Unit901 extends BaseUnitAbstracter {

	// アニメーションフレーム数
	private static final int ANIMATION_FRAME = 1;
	// ユニットナンバー
	private static final int UNIT_NUM = 901;

	public Unit901() {
	}

	public Unit901(int army, ResourceManager tex) {
		super(army, tex, UNIT_NUM, ANIMATION_FRAME, false);
		width = 0.15f;
		height = 0.15f;
		collisionSize = 0.35f;
		correctionStandPosX = 0.0f;
		// Half the height is the same offset that standPosUpdate subtracts from y.
		correctionStandPosY = height / 2;
		collisionDetectionPosX = x;
		collisionDetectionPosY = y;
		collisionDetectionType = 2;
		collisionWidthSize = width;
		collisionHeightSize = height;
		isBlock = true;
	}

	@Override
	public void onInitialization() {
		super.onInitialization();
		// 攻撃力等変化はここに
		hitPoint = 100;
		maxHitPoint = 100;
	}

	@Override
	public void onAnimationInitialization() {
		textures = getAngleTexture();
		texture = textures[0];
	}

	@Override
	public void onUpdate(AttackManager atkManager) {
		if (isActive) {
			if (hitPoint <= 0) {
				isActive = false;
			}
		}
	}

	@Override
	protected void standPosUpdate() {
		this.standPos[0] = this.x - this.correctionStandPosX;
		// どの高さが足の位置になるかわからんが、とりあえず下から画像の半分に足があると想定する

		this.standPos[1] = this.y - this.correctionStandPosY;

		// The collision centre follows the unit's current position on each update.
		this.collisionDetectionPosX = this.x;
		this.collisionDetectionPosY = this.y;

	}
}
