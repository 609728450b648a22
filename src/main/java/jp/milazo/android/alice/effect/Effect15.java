/*
 * A short effect drawn with additive alpha blending. When lifeSpanCounter is 0 it plays the se_cut
 * sound, then steps its texture through texture_pool[0] to texture_pool[5], changing frame every
 * two counter values.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Effect15 extends BaseEffectAbstract {
	public Effect15(ResourceManager rm, float x, float y) {
		super(rm, 15, 6, x, y, 0.4f, 0f, 0f, 12);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}

	public void onInitialization() {
		texture = texture_pool[0];
	}

	public void animationUpdate() {
		// Only the even counts 0 to 10 match a case. Odd counts and any count past 10 keep the
		// texture chosen last, so each frame holds for two counts.
		switch (lifeSpanCounter) {
		case 0:
			// Sits in case 0, so the sound plays only on the update where lifeSpanCounter is 0.
			SEUtil.play("se_cut", 0.5f, 0.5f, 0, 0.8f);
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
