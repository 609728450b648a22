/*
 * Four-frame effect, number 11, at scale 0.2. It plays a sound on its first update, then changes
 * frame every three updates while raising alpha, and ends on its 13th update.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * SMD　脳波とハートビートのエフェクト
 */
public class Effect11 extends BaseEffectAbstract {

	public Effect11(ResourceManager resourceManager, float x, float y) {
		super(resourceManager, 11, 4, x, y, 0.2f, 0, 0, 0, 12);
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
		// Counters 0-2 show frame 0 at alpha 0.3, and each later step of three counters adds 0.1
		// to alpha. Counters 9 to 12 show frame 3 at alpha 0.6.
		switch (lifeSpanCounter) {
		case 0:
			SEUtil.play("se_reflection", 0.6f, 0.6f, 0, 2.0f);
			texture = texture_pool[0];
			break;
		case 3:
			texture = texture_pool[1];
			alpha = 0.4f;
			break;
		case 6:
			texture = texture_pool[2];
			alpha = 0.5f;
			break;
		case 9:
			texture = texture_pool[3];
			alpha = 0.6f;
			break;
		}
	}
}
