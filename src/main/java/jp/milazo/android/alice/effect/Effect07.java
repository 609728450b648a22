/*
 * Five-frame rotated effect, number 7, that loops its frames five times over 101 updates. Each
 * frame is held for four updates.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 刀が敵を通過したときのエフェクト
 */
public class Effect07 extends BaseEffectAbstract {

	public Effect07(ResourceManager resourceManager, float x, float y, float degree) {
		super(resourceManager, 7, 5, x, y, 0.5f, degree, 0, 0, 100);
		blend = GLUtil.BLEND_ADD_ALPHA;
		alpha = 1f;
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
		// The frame is (counter mod 20) / 4 whenever the counter is a multiple of 4. For example,
		// counter 44 gives 4 mod 20 = 4, so frame 1. Counters 97 to 100 keep frame 4.
		switch (lifeSpanCounter) {
		case 0:
		case 20:
		case 40:
		case 60:
		case 80:
			texture = texture_pool[0];
			break;
		case 4:
		case 24:
		case 44:
		case 64:
		case 84:
			texture = texture_pool[1];
			break;
		case 8:
		case 28:
		case 48:
		case 68:
		case 88:
			texture = texture_pool[2];
			break;
		case 12:
		case 32:
		case 52:
		case 72:
		case 92:
			texture = texture_pool[3];
			break;
		case 16:
		case 36:
		case 56:
		case 76:
		case 96:
			texture = texture_pool[4];
			break;
		}
	}
}
