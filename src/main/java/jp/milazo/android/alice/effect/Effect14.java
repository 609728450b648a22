/*
 * Six-frame effect, number 14, at scale 0.4 and without rotation. It plays the cut sound on its
 * first update, advances one frame every two updates, and ends on its 13th update.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 赤の刃が敵を通過したときのエフェクト　斬撃エフェクトSE(cut)
 */
public class Effect14 extends BaseEffectAbstract {

	public Effect14(ResourceManager resourceManager, float x, float y) {
		// Uses the constructor with motion and lifespan: zero motion and lifeSpan 12.
		super(resourceManager, 14, 6, x, y, 0.4f, 0, 0, 12);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		// Each frame lasts two counters; for example, counters 4 and 5 show frame 2, and counters
		// 10 to 12 show frame 5.
		switch (lifeSpanCounter) {
		case 0:
			SEUtil.play("se_cut", 0.5f, 0.5f, 0, 1.5f);
			texture = texture_pool[0];
			break;
		case 2:
			texture = texture_pool[1];
			break;
		case 4:
			texture = texture_pool[2];
			break;
		case 6:
			texture = texture_pool[3];
			break;
		case 8:
			texture = texture_pool[4];
			break;
		case 10:
			texture = texture_pool[5];
			break;
		}
	}
}
