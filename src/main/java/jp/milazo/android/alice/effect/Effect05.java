/*
 * Six-frame effect, number 5, that stays on an attack object's position for 37 updates. It steps
 * through its frames slowly at first and then faster.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.attack.BaseAttackObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 敵のロックオンエフェクト
 */
public class Effect05 extends BaseEffectAbstract {
	/**
	 * Object whose x and y are copied after every update; it is released in onDestroy.
	 */
	BaseAttackObjectAbstract lockOnObject;

	public Effect05(ResourceManager resourceManager, float x, float y, BaseAttackObjectAbstract lockOnObject) {
		super(resourceManager, 5, 6, x, y, 0.6f, 0, 0, 36);
		blend = GLUtil.BLEND_ADD_ALPHA;
		this.lockOnObject = lockOnObject;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void onUpdate() {
		// The base update runs first and its position is then overwritten, so the zero motion has
		// no effect. The copy happens even after the effect deactivates, so lockOnObject must not
		// be null whenever onUpdate runs.
		super.onUpdate();
		// 特定のエネミーの位置と常に同位置を保つ
		x = lockOnObject.x;
		y = lockOnObject.y;
	}

	@Override
	public void animationUpdate() {
		// Frame 0 is shown for counters 0-9, frame 1 for 10-19, then frames 2 to 5 change every
		// four counters, from 20 to 32.
		switch (lifeSpanCounter) {
		case 0:
			texture = texture_pool[0];
			break;
		case 10:
			texture = texture_pool[1];
			break;
		case 20:
			texture = texture_pool[2];
			break;
		case 24:
			texture = texture_pool[3];
			break;
		case 28:
			texture = texture_pool[4];
			break;
		case 32:
			texture = texture_pool[5];
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, onUpdate would dereference null, so no update may follow destruction.
		lockOnObject = null;
	}
}
