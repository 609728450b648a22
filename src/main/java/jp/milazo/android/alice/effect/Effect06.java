/*
 * Three-frame effect, number 6, rotated by the given degree. It swaps frames and grows in scale
 * every three updates, over ten updates.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 刀が敵を通過したときのエフェクト
 */
public class Effect06 extends BaseEffectAbstract {

	public Effect06(ResourceManager resourceManager, float x, float y, float degree) {
		super(resourceManager, 6, 3, x, y, 0.2f, degree, 0, 0, 9);
		blend = GLUtil.BLEND_ADD_ALPHA;
		alpha = 1f;
	}

	/**
	 * Overridden to pass angle, which the base constructor set from degree.
	 */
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
		// Counters 0-2 show frame 0 at scale 0.2, counters 3-5 show frame 1 at 0.25, and counters
		// 6-9 show frame 2 at 0.35.
		switch (lifeSpanCounter) {
		case 0:
			texture = texture_pool[0];
			break;
		case 3:
			texture = texture_pool[1];
			scale = 0.25f;
			break;
		case 6:
			texture = texture_pool[2];
			scale = 0.35f;
			break;
		}
	}
}
