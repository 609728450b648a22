/*
 * Draws a cane texture at full opacity with a light texture over it whose alpha fades in and out.
 * While the object is idle, each update has a 1 in 500 chance to start a fade. Alpha then rises by
 * 0.01 per update to 1 and falls back to 0, which ends the cycle and makes the object idle again.
 */
package jp.milazo.android.alice.gamemain;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGroundCaneDrawing extends BaseDrawObjectAbstract {
	private int texture_cape;
	private int texture_light;
	private boolean mAlphaCtrlFlag;
	private Random randomSpownCtrl;

	public GameMainBackGroundCaneDrawing(ResourceManager rm) {
		super(rm);
		texture_cape = rm.getDrawableItem("game_background_cane");
		texture_light = rm.getDrawableItem("game_background_light");
		randomSpownCtrl = new Random();
	}

	public void onInitialization() {
		x = -7f;
		y = 0f;
		width = 3.5f;
		height = 3.5f;
		red = 1f;
		blue = 1f;
		green = 1f;
		alpha = 0f;
		angle = 0f;
		// isActive only gates the fade in onUpdate; onDraw draws both textures whether or not it
		// is set.
		isActive = false;
		// True means alpha is rising; it must start true so that each cycle begins with a fade-in
		// from 0.
		mAlphaCtrlFlag = true;
	}

	public void onDraw(final GL11 gl) {
		// The cane always uses alpha 1f; only the light layer uses the fading alpha field.
		GLUtil.draw2D(gl, texture_cape, vbo, x, y, width, height, red, green,
				blue, 1f, angle, 0f, 0f, 1f, GLUtil.BLEND_ADD_ALPHA);
		GLUtil.draw2D(gl, texture_light, vbo, x, y, width, height, red, green,
				blue, alpha, angle, 1f, 1f, 1f, GLUtil.BLEND_ALPHA);
	}

	public void onUpdate() {
		if(!isActive) {
			if(randomSpownCtrl.nextInt(500) == 0) {
				isActive = true;
			}
		} else {
			if(mAlphaCtrlFlag) {
				alpha += 0.01f;
				// Clamped to 1 before the direction flips. Because of the 0.01 step each half of
				// the cycle takes about 100 updates.
				if(alpha > 1f) {
					alpha = 1f;
					mAlphaCtrlFlag = false;
				}
			} else {
				alpha -= 0.01f;
				// Reaching 0 resets the direction and idles the object, so another random roll is
				// needed before the next fade.
				if(alpha < 0f) {
					alpha = 0f;
					mAlphaCtrlFlag = true;
					isActive = false;
				}
			}
			
		}
	}
}
