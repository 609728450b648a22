/*
 * A silent additive-blended effect that walks its texture through seven frames, texture_pool[0] to
 * texture_pool[6]. It switches frame at every even lifeSpanCounter value from 0 to 12. TankEffect
 * creates instances of it.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

public class Effect17 extends BaseEffectAbstract {

	public Effect17(ResourceManager rm, float x, float y) {
		super(rm, 17, 7, x, y, 1.5f, 0f, 0f, 14);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
	}
	
	public void onInitialization() {
		texture = texture_pool[0];
	}
	
	public void animationUpdate() {
		// Each frame holds for two counts. After count 12 no case matches, so texture_pool[6]
		// stays set.
		switch(lifeSpanCounter) {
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
		case 8:
			texture = texture_pool[4];
			break;
		case 10:
			texture = texture_pool[5];
			break;
		case 12:
			texture = texture_pool[6];
			break;
		}
	}
}
