/*
 * Same two-count frame stepping as Effect15, from texture_pool[0] through texture_pool[5] with
 * additive alpha blending. It plays se_cut at count 0 and passes 0.6f rather than 0.4f to the base
 * constructor.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Effect16 extends BaseEffectAbstract {
	public Effect16(ResourceManager rm, float x, float y) {
		super(rm, 16, 6, x, y, 0.6f, 0f, 0f, 12);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}

	public void onInitialization() {
		texture = texture_pool[0];
	}

	public void animationUpdate() {
		switch (lifeSpanCounter) {
		case 0:
			// Same call as in Effect15 except the last argument, which is 0.5f here instead of
			// 0.8f.
			SEUtil.play("se_cut", 0.5f, 0.5f, 0, 0.5f);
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
