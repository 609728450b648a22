/*
 * Seven-frame effect, number 9, at the given scale. It plays a sound on its first update, shows
 * frames 2, 4, 5 and 6 on successive updates, and ends on its fifth update.
 */
package jp.milazo.android.alice.effect;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * プレイヤの攻撃が敵に当たった時？
 */
public class Effect09 extends BaseEffectAbstract {

	public Effect09(ResourceManager resourceManager, float x, float y, float scale) {
		// Uses the angle constructor with degree 0, so the overridden onDraw draws the sprite
		// without rotation.
		super(resourceManager, 9, 7, x, y, scale, 0, 0, 0, 4);
		blend = GLUtil.BLEND_EMISSION;
		alpha = 0.2f;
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
		switch (lifeSpanCounter) {
		case 0:
			// Counter 0 occurs only once, so the sound plays once per effect.
			SEUtil.play("se_jaming", 0.5f, 0.5f, 0, 1.5f);
			texture = texture_pool[2];
			break;
		case 1:
			texture = texture_pool[4];
			break;
		case 2:
			texture = texture_pool[5];
			break;
		case 3:
			texture = texture_pool[6];
			break;
		}
	}
}
