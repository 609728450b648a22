/*
 * Scrolls a layer of four cloud sprites from one texture: two small back clouds and two larger
 * front clouds. onInitialization must run before the first onUpdate or onDraw, because it sets
 * every size, position and speed. After that, each onUpdate moves the clouds left and wraps any
 * that leave the area, and onDraw paints them where they now are.
 */
package jp.milazo.android.alice.gamemain;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainBackGroundCloudDrawing extends BaseDrawObjectAbstract {
	private int texture;
	private float frontCloudWidth;
	private float frontCloudHeight;
	private float backCloudWidth;
	private float backCloudHeight;
	private float frontcloud_x1;
	private float frontcloud_y1;
	private float frontcloud_x2;
	private float frontcloud_y2;
	private float backcloud_x1;
	private float backcloud_y1;
	private float backcloud_x2;
	private float backcloud_y2;
	private float add_x1;
	private float add_x2;
	private Random randomSpownCtrl = new Random();

	public GameMainBackGroundCloudDrawing(ResourceManager _systemSetting) {
		super(_systemSetting);
		texture = _systemSetting.getDrawableItem("game_background_cloud");
	}

	@Override
	public void onInitialization() {
		// 背景オブジェクトのセットアップ
		// 座標
		x = 0.0f;
		y = -2.9f;

		// 大きさ
		width = 1.0f;
		height = 1.0f;

		// 色
		red = 1.0f;
		blue = 1.0f;
		green = 1.0f;
		alpha = 1.0f;

		// 雲の大きさ
		frontCloudWidth = 2.5f;
		frontCloudHeight = 2.5f;

		backCloudWidth = 1.5f;
		backCloudHeight = 1.5f;

		// 雲の座標のセットアップ
		frontcloud_x1 = -4.8f;
		frontcloud_y1 = 3.0f;
		frontcloud_x2 = 5.0f;
		frontcloud_y2 = 3.3f;
		backcloud_x1 = -2.7f;
		backcloud_y1 = 2.3f;
		backcloud_x2 = 2.7f;
		backcloud_y2 = 2.0f;

		// These are per-update steps: add_x1 moves the front pair and add_x2 moves the back pair,
		// so the back clouds travel twice as fast.
		add_x1 = -0.004f;
		add_x2 = -0.008f;

	}

	@Override
	public void onDraw(GL11 gl) {

		// 雲の描画（前面の雲はY軸で反転）
		GLUtil.draw2D(gl, texture, vbo, backcloud_x1, backcloud_y1,
				backCloudWidth, backCloudHeight, red, green, blue, alpha, 0.0f,
				0.0f, 1.0f, 0.0f, blend);
		GLUtil.draw2D(gl, texture, vbo, backcloud_x2, backcloud_y2,
				backCloudWidth, backCloudHeight, red, green, blue, alpha, 0.0f,
				0.0f, 1.0f, 0.0f, blend);
		// The front clouds turn 180 degrees about the Y axis, so they are drawn mirrored relative
		// to the back clouds.
		GLUtil.draw2D(gl, texture, vbo, frontcloud_x1, frontcloud_y1,
				frontCloudWidth, frontCloudHeight, red, green, blue, alpha,
				180.0f, 0.0f, 1.0f, 0.0f, blend);
		GLUtil.draw2D(gl, texture, vbo, frontcloud_x2, frontcloud_y2,
				frontCloudWidth, frontCloudHeight, red, green, blue, alpha,
				180.0f, 0.0f, 1.0f, 0.0f, blend);

	}

	@Override
	public void onUpdate() {
		// 前面の雲を左に動かす
		frontcloud_x1 += add_x1;
		frontcloud_x2 += add_x1;

		// 後ろの雲を左に動かす
		backcloud_x1 += add_x2;
		backcloud_x2 += add_x2;

		// 座標が画面範囲外になったら
		if (frontcloud_x1 + frontCloudWidth / 2 < -8.0F) {
			// 雲を右端に戻す
			frontcloud_x1 = 8.0F - frontCloudWidth / 2;
		}

		if (frontcloud_x2 + frontCloudWidth / 2 < -8.0F) {
			// 雲を右端に戻す
			frontcloud_x2 = 8.0F - frontCloudWidth / 2;
		}

		// 座標が画面範囲外になったら
		if (backcloud_x1 + backCloudWidth / 2 < -8.0F) {
			// 雲を右端に戻す
			backcloud_x1 = backCloudWidth / 2 + 8.0F;
		}
		if (backcloud_x2 + backCloudWidth / 2 < -8.0F) {
			// 雲を右端に戻す
			backcloud_x2 = backCloudWidth / 2 + 8.0F;
		}

	}

}
