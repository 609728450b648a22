/*
 * Six-frame effect, number 13, at scale 0.2 and without rotation. It plays a cut sound on its
 * first update, advances one frame every two updates, and ends on its 13th update.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 紫の刃が敵を通過したときのエフェクト　斬撃エフェクトSE(cut)
 */
public class Effect13 extends BaseEffectAbstract {

	public Effect13(ResourceManager resourceManager, float x, float y) {
		// Uses the constructor with motion and lifespan: zero motion and lifeSpan 12.
		super(resourceManager, 13, 6, x, y, 0.2f, 0, 0, 12);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		// Each frame lasts two counters; for example, counters 6 and 7 show frame 3, and counters
		// 10 to 12 show frame 5.
		switch (lifeSpanCounter) {
		case 0:
			SEUtil.play("se_cut", 0.5f, 0.5f, 0, 2f);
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
