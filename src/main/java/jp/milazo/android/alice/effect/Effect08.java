/*
 * Three-frame rotated effect, number 8, whose alpha rises from 0.4 to 0.7 and falls back to 0.3.
 * It switches frames at counters 0, 4 and 8 and ends on its 13th update.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 刀が敵を通過したときのエフェクト
 */
public class Effect08 extends BaseEffectAbstract {

	public Effect08(ResourceManager resourceManager, float x, float y, float degree) {
		super(resourceManager, 8, 3, x, y, 0.5f, degree, 0, 0, 12);
		blend = GLUtil.BLEND_EMISSION;
		alpha = 0.3f;
	}

	@Override
	public void onDraw(GL11 gl) {
		if (isActive) {
			GLUtil.draw2D(gl, texture, vbo, x, y, scale, scale, 1f, 1f, 1f, alpha, angle, 0f, 0f, 1f, blend);
		}
	}

	@Override
	public void onInitialization() {
		texture = texture_pool[0];
	}

	@Override
	public void animationUpdate() {
		// Alpha by counter: 0 and 1 give 0.4, 2 gives 0.5, 3 gives 0.6, 4 gives 0.7, 5 gives 0.6,
		// 6 gives 0.5, 7 gives 0.4, and 8 gives 0.3. Counters 9 to 12 keep 0.3.
		switch (lifeSpanCounter) {
		case 0:
			texture = texture_pool[0];
		// With no break after case 0, counter 0 also runs this case and sets alpha to 0.4.
		case 1:
			alpha = 0.4f;
			break;
		case 2:
			alpha = 0.5f;
			break;
		case 3:
			alpha = 0.6f;
			break;
		case 4:
			texture = texture_pool[1];
			alpha = 0.7f;
			break;
		case 5:
			alpha = 0.6f;
			break;
		case 6:
			alpha = 0.5f;
			break;
		case 7:
			alpha = 0.4f;
			break;
		case 8:
			texture = texture_pool[2];
			alpha = 0.3f;
			break;
		}
	}
}
