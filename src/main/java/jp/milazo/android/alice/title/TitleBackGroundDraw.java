/*
 * Draws the title screen background as a single textured 3.0 by 2.0 quad that is always active; it
 * has no per-frame update and ignores touches.
 */
package jp.milazo.android.alice.title;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

/**
 * 
 *[EN]This is background class of title
 *<br>
 *[JP]タイトルの背景描画クラス
 */
public class TitleBackGroundDraw extends BaseDrawObjectAbstract {
	
	public TitleBackGroundDraw(ResourceManager aResourceManager) {
		super(aResourceManager);
		this.texture = aResourceManager.getDrawableItem("title_bg");
		width = 3.0f;
		height = 2.0f;
		isActive = true;
		x = 0.0f;
		y = 0.0f;
	}
	
	@Override
	public void onUpdate() {
	}

	@Override
	public int onTouchEvent(int action, float touchGLX, float touchGLY) {
		return 0;
	}

	@Override
	public void onDraw(GL11 gl) {
		if (isActive == false) {
			return;
		}
		// The quad is placed at the literal origin rather than at x and y, so changing x or y does
		// not move the background.
		GLUtil.draw2D(gl, texture, vbo, 0.0f, 0.0f, width, height, red, green, blue, alpha, angle, 0.0f, 0.0f, 1.0f, blend);
	}
}
