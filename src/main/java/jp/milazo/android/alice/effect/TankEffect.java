/*
 * An effect that draws nothing itself and plays se_bng once, when it is constructed. On each
 * update where super.lifeSpan is even, it adds a new Effect17 to EffectManager at a random offset
 * around its own x and y. It keeps the ResourceManager so that each spawned effect can be built,
 * and releases it in onDestroy.
 */
package jp.milazo.android.alice.effect;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.sound.SEUtil;
import jp.milazo.android.alice.system.EffectManager;
import jp.milazo.android.alice.system.ResourceManager;

public class TankEffect extends BaseEffectAbstract {
	ResourceManager resourceManager;
	Random random;
	
	public TankEffect(ResourceManager rm, float x, float y) {
		super(rm, 18, 7, x, y, 0.4f, 0f, 0f, 20);
		alpha = 1f;
		blend = GLUtil.BLEND_ADD_ALPHA;
		resourceManager = rm;
		random = new Random();
		// Runs in the constructor, so the sound plays once for each TankEffect created.
		SEUtil.play("se_bng", 0.7f, 0.7f, 0, 0.7f);
	}
	
	public void onInitialization() {
		texture = texture_pool[0];
	}
	
	/**
	 * Left empty, so nothing is rendered for this object; all visible output comes from the
	 * Effect17 instances it spawns.
	 */
	public void onDraw(final GL11 gl){
	}

	public void animationUpdate() {
		// Tests super.lifeSpan, not lifeSpanCounter, and spawns one Effect17 on each call where
		// that value is even.
		if ((super.lifeSpan % 2) == 0) {
			// The x offset lies in [-1, 1) and the y offset in [-0.2, 0.2). For example, nextFloat
			// values of 0.75 give move_x = 0.5 and move_y = 0.1.
			float move_x = (random.nextFloat() + -0.5f) * 2f * 1f;
			float move_y = (random.nextFloat() + -0.5f) * 2f * 0.2f;
			EffectManager.addEffect(new Effect17(resourceManager, x + move_x, y + move_y));
		}

	}
	
	public void onDestroy() {
		super.onDestroy();
		resourceManager = null;
	}
}
