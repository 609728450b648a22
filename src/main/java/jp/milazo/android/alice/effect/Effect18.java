/*
 * A silent four-frame additive-blended effect. It shows texture_pool[0] to texture_pool[3] at
 * lifeSpanCounter values 0, 2, 4 and 6.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Effect18 extends BaseEffectAbstract {
	public Effect18(ResourceManager rm, float x, float y) {
		super(rm, 18, 4, x, y, 0.4f, 0f, 0f, 8);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}

	public void onInitialization() {
		texture = texture_pool[0];
	}

	public void animationUpdate() {
		switch (lifeSpanCounter) {
		case 0:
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
		}

	}
}
