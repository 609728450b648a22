/*
 * Single-frame flash, number 2, at scale 0.3. Its alpha falls by 0.3 on each of four updates, so
 * it is drawn at alpha 1, then about 0.7, 0.4 and 0.1.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * プレイヤの攻撃が敵に当たった時？
 */
public class Effect02 extends BaseEffectAbstract {

	public Effect02(ResourceManager resourceManager, float x, float y) {
		super(resourceManager, 2, 1, x, y, 0.3f, 0, 0, 3);
		alpha = 1f;
		blend = GLUtil.BLEND_EMISSION;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		// The fourth update takes alpha to about -0.2 in the same call that deactivates the
		// effect, so that value is never drawn.
		alpha -= 0.3f;
	}
}
