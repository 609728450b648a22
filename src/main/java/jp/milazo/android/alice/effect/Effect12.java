/*
 * Four-frame effect, number 12, at scale 0.3. It shows frames 0, 1 and 2 for two updates each
 * while alpha rises, and ends on its seventh update.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * プレイヤが攻撃を当てた時の残像エフェクト
 */
public class Effect12 extends BaseEffectAbstract {

	public Effect12(ResourceManager resourceManager, float x, float y) {
		super(resourceManager, 12, 4, x, y, 0.3f, 0, 0, 0, 6);
		blend = GLUtil.BLEND_ADD_ALPHA;		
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
		// Counters 0-1 show frame 0 at alpha 0.3, counters 2-3 show frame 1 at 0.4, and counters
		// 4-6 show frame 2 at 0.5.
		switch (lifeSpanCounter) {
		case 0:
			texture = texture_pool[0];
			break;
		case 2:
			texture = texture_pool[1];
			alpha = 0.4f;
			break;
		case 4:
			texture = texture_pool[2];
			alpha = 0.5f;
			break;
		}
	}
}
