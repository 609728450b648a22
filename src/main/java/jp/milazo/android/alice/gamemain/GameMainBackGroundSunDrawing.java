/*
 * Draws the background sun and spins it: onInitialization places it at (0, 3.4) with size 2.5,
 * onDraw rotates it by angle about the Z axis, and onUpdate turns it one degree per call.
 */
package jp.milazo.android.alice.gamemain;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGroundSunDrawing extends BaseDrawObjectAbstract {

	private int texture_sun;

	public GameMainBackGroundSunDrawing(ResourceManager _systemSetting) {
		super(_systemSetting);
		texture_sun = _systemSetting.getDrawableItem("game_background_sun");
	}

	@Override
	public void onInitialization() {
		// 太陽の座標
		x = 0.0f;
		y = 3.4f;
		// 太陽の大きさ
		width = 2.5f;
		height = 2.5f;
		// 太陽の色
		red = 1.0f;
		blue = 1.0f;
		green = 1.0f;
		alpha = 1.0f;
		angle = 0;
		isActive = true;
	}

	@Override
	public void onDraw(GL11 gl) {
		// 太陽の描画
		GLUtil.draw2D(gl, texture_sun, vbo, x, y, width, height, red, green,
				blue, alpha, angle, 0, 0, 1, blend);
	}

	@Override
	public void onUpdate() {
		// 太陽を回転させる
		this.angle += 1f;
		// The angle resets to 0 on the step that would make it 361, so both 0 and 360 are drawn.
		if (this.angle > 360f) {
			this.angle = 0f;
		}
	}

}
