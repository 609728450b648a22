/*
 * Five-frame effect, number 10, at the given scale. It changes frame every four updates and raises
 * alpha in steps over 21 updates.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * ダイヤの刃が敵を通過したときのエフェクト
 */
public class Effect10 extends BaseEffectAbstract {

	public Effect10(ResourceManager resourceManager, float x, float y, float scale) {
		super(resourceManager, 10, 5, x, y, scale, 0, 0, 0, 20);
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
		// Alpha is 0.3 for counters 0-3, then 0.4, 0.5 and 0.6 at counters 4, 8 and 12. Frame 4 at
		// counter 16 keeps 0.6 until the end.
		switch (lifeSpanCounter) {
		case 0:
			texture = texture_pool[0];
			break;
		case 4:
			texture = texture_pool[1];
			alpha = 0.4f;
			break;
		case 8:
			texture = texture_pool[2];
			alpha = 0.5f;
			break;
		case 12:
			texture = texture_pool[3];
			alpha = 0.6f;
			break;
		case 16:
			texture = texture_pool[4];
			break;
		}
	}

}
