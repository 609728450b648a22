/*
 * Draws a countdown timer dial with a numeric readout and runs the countdown. onInitialization
 * sets timeCnt to 300 and the dial angle to 360. Each onUpdate counts frames, takes one from
 * timeCnt every 30 updates, and turns the dial by addAngle. onDraw layers the dial textures,
 * rotating the face and meter by angle, then prints timeCnt through mTimer.
 */
package jp.milazo.android.alice.gamemain;

import javax.microedition.khronos.opengles.GL11;

import jp.melvono.milazo.meepolib.opengl.GLUtil;
import jp.milazo.android.alice.drawobject.BaseDrawObjectAbstract;
import jp.milazo.android.alice.drawobject.NumberDrawingObject;
import jp.milazo.android.alice.system.ResourceManager;

public class GameMainTimerDrawing extends BaseDrawObjectAbstract {
	private int texture_back1;
	private int texture_back2;
	private int texture_back3;
	private int texture_front;
	private int texture_counter_bg;
	private float addAngle;
	private boolean flag;
	private long cnt;
	private long old;
	/**
	 * Remaining time; it stops at 0 and never goes negative.
	 */
	public int timeCnt;
	private static final float GAME_TIME = 9000.0f;
	private NumberDrawingObject mTimer;

	public GameMainTimerDrawing(ResourceManager _systemSetting) {
		super(_systemSetting);
		texture_front = _systemSetting.getDrawableItem("game_meter");
		texture_back1 = _systemSetting.getDrawableItem("game_counter_1");
		texture_back2 = _systemSetting.getDrawableItem("game_counter_2");
		texture_back3 = _systemSetting.getDrawableItem("game_counter_frame");
		texture_counter_bg = _systemSetting.getDrawableItem("game_counter");
		mTimer = new NumberDrawingObject(_systemSetting, "yellow", 3, 9.5f/76.0f, 0.95f,0.07f);
	}

	@Override
	public void onInitialization() {
		// タイマーの座標
		x = 0.0f;
		y = 1f;
		// タイマーの大きさ
		width = 0.75f;
		height = 0.75f;
		// タイマーの色
		red = 1.0f;
		blue = 1.0f;
		green = 1.0f;
		alpha = 1.0f;
		angle = 360.0f;
		isActive = true;
		addAngle = 0.02F;
		flag = false;
		cnt = 0;
		old = 0;
		timeCnt = 300;
	}

	@Override
	public void onDraw(GL11 gl) {
		// タイマーの文字盤部分の外壁
		GLUtil.draw2D(gl, texture_back1, vbo, x, y, width, height, red, green,
				blue, alpha, 0, 0, 0, 1, blend);
		// タイマーの文字盤部分
		GLUtil.draw2D(gl, texture_back2, vbo, x, y-36/768.0f, width, height, red,
				green, blue, alpha, angle, 0, 0, 1, GLUtil.BLEND_ADD_ALPHA);
		// タイマー枠
		GLUtil.draw2D(gl, texture_back3, vbo, x, y, width, height, red, green,
				blue, alpha, 0, 0, 0, 1, blend);
		// タイマーの時間メモリ
		GLUtil.draw2D(gl, texture_front, vbo, x, y -36/768.0f, width, height, red, green,
				blue, alpha, angle, 0, 0, 1, GLUtil.BLEND_ADD_ALPHA);
		// タイマーカウンター背景テクスチャ
		GLUtil.draw2D(gl, texture_counter_bg, vbo, x, y - 0.2f, 0.375f, 0.375f, red, green,
				blue, alpha, 0, 0, 0, 1, GLUtil.BLEND_ADD_ALPHA);
		// タイマーの値
		if(timeCnt >= 100){
			// The third argument moves right by 0.035 for each extra digit in timeCnt: 123 uses
			// 0.07, 45 uses 0.035 and 7 uses 0.
			mTimer.onDraw(gl, timeCnt, 0.07f, 0.8f, -0.07f, 1.0f);
		}else if(timeCnt >= 10){
			mTimer.onDraw(gl, timeCnt,0.035f, 0.8f, -0.07f, 1.0f);
		}else{
			mTimer.onDraw(gl, timeCnt, 0.0f, 0.8f, -0.07f, 1.0f);
		}


	}

	@Override
	public void onUpdate() {
		// 30フレームごとに残り時間を減らす
		cnt ++;

		if(cnt >= 30){
			if(timeCnt != 0){
				timeCnt --;
			}
			cnt=0;
		}
		// タイマーを回転させる
		angle -= addAngle;

		// The clamp at 180 ends the turn just as the count runs out: 300 steps of 30 updates is
		// 9000 updates, matching GAME_TIME, and 9000 times 0.02 is 180 degrees.
		if(angle < 180.0f){
			angle = 180.0f;
		}
	}

}
