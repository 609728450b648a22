/*
 * Seven-frame effect, number 1, that plays a sound on its first update. It then advances one frame
 * per update from frame 2 to frame 6, and it ends on its sixth update with frame 6 still shown.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 一番基本的なエフェクト
 */
public class Effect01 extends BaseEffectAbstract {

	public Effect01(ResourceManager resourceManager, float x, float y, float scale, float moveX, float moveY) {
		// Effect number 1, seven frames, lifeSpan 5.
		super(resourceManager, 1, 7, x, y, scale, moveX, moveY, 5);
		alpha = 0.3f;
		blend = GLUtil.BLEND_EMISSION;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		switch (lifeSpanCounter) {
		case 0:
			// Counter 0 occurs only once, so the sound plays once per effect.
			SEUtil.play("se_bng", 0.15f, 0.15f, 0, 1f);
			texture = texture_pool[2];
			break;
		case 1:
			texture = texture_pool[3];
			break;
		case 2:
			texture = texture_pool[4];
			break;
		case 3:
			texture = texture_pool[5];
			break;
		case 4:
			texture = texture_pool[6];
			break;
		}
	}
}
