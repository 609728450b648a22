/*
 * Seven-frame effect, number 4. It runs frames 0 to 4 and back to 0, changing every two updates,
 * then switches to frame 6 at counter 18 and holds it until it ends on the 25th update.
 */
package jp.milazo.android.alice.effect;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * アイテム取得エフェクト
 */
public class Effect04 extends BaseEffectAbstract {

	public Effect04(ResourceManager resourceManager, float x, float y, float scale) {
		super(resourceManager, 4, 7, x, y, scale, 0, 0, 24);
		alpha = 0.5f;
		blend = GLUtil.BLEND_EMISSION;
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		// Odd counters match no case, so each frame lasts two updates; for example, counters 10
		// and 11 both show frame 3.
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
		case 8:
			texture = texture_pool[4];
			break;
		case 10:
			texture = texture_pool[3];
			break;
		case 12:
			texture = texture_pool[2];
			break;
		case 14:
			texture = texture_pool[1];
			break;
		case 16:
			texture = texture_pool[0];
			break;
		case 18:
			texture = texture_pool[6];
			break;
		}
	}
}
