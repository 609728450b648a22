/*
 * Single-frame effect, number 3, that spins 45 degrees per update, fades, drifts sideways by a
 * random amount, and arcs vertically over 25 updates.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 敵を倒した時の回復エフェクト
 */
public class Effect03 extends BaseEffectAbstract {

	public Effect03(ResourceManager resourceManager, float x, float y) {
		super(resourceManager, 3, 1, x, y, 0.1f, 0, 0.015f, 24);
		this.blend = GLUtil.BLEND_ALPHA;
		// Random horizontal drift in the range [-0.005, 0.005).
		this.moveX = (random.nextFloat() - 0.5f) * 0.01f;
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
		angle += 45;
		if (alpha > 0.05f) {
			// Moves alpha toward 0 by one twenty-fourth of its value per update, and stops once
			// alpha is at or below 0.05.
			alpha += (0 - alpha) / lifeSpan;
		}
		// moveY starts at 0.015 and drops by 0.002 per update. So y grows for the first eight
		// updates, the last step being 0.001, and then shrinks.
		moveY -= 0.002f;
	}

}
