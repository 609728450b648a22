/*
 * Holds a single shared camera in static fields. These are a view rectangle (left, right, top,
 * bottom) with its width and height, a look-at point x, y, and a distance z. onInitialize sets the
 * smallest view. onGameMode frames the whole map and enters auto mode, where onUpdate frames the
 * span between the two tanks' back points. In manual mode, setMoveCamera pans and
 * pitchiin/pitchiout zoom. Each resize clamps the size between the MIN and MAX sizes, then shifts
 * the rectangle back inside the MAX limits. onUpdate applies the perspective and look-at to GL on
 * every call.
 */
package jp.milazo.android.alice.system;

import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.opengles.GL11;

import jp.milazo.android.alice.tank.EnemyTankManager;
import jp.milazo.android.alice.tank.TankManager;

public class Camera {
	
	private static final String TAG = Camera.class.getSimpleName();

	/** 画角 */
	private static final double CAMERA_FOVY = 45;

	/** 画面比率 */
	private static final double ASPECT = 1.5;
	
	/** マップの範囲 */
	public static final float MAX_LIMIT_TOP = 5;
	public static final float MAX_LIMIT_BOTTOM = -5;
	public static final float MAX_LIMIT_LEFT = -7.5f;
	public static final float MAX_LIMIT_RIGHT = 7.5f;
	
	/** 最小可能な幅と最小高さ */
	public static final float MIN_LIMIT_TOP = 1;
	public static final float MIN_LIMIT_BOTTOM = -1;
	public static final float MIN_LIMIT_LEFT = -1.5f;
	public static final float MIN_LIMIT_RIGHT = 1.5f;
	
	/** 切り取る幅 */
	public static final double WIDTH_MAX = MAX_LIMIT_RIGHT + Math.abs(MAX_LIMIT_LEFT);
	public static final double WIDTH_MIN = MIN_LIMIT_RIGHT + Math.abs(MIN_LIMIT_LEFT);
	/** 切り取る高さ */
	public static final double HEIGHT_MAX = ((double) MAX_LIMIT_TOP) + Math.abs(MAX_LIMIT_BOTTOM);
	public static final double HEIGHT_MIN = ((double) MIN_LIMIT_TOP) + Math.abs(MIN_LIMIT_BOTTOM);

	/**
	 * Set only by active and immobility and read only by getCameraState; it does not gate onUpdate
	 * or any movement method.
	 */
	private static boolean isActive;

	/** モード指定:何もしない */
	private static final int MODE_NO_MOVE = 0;
	/** モード指定:戦車の状態からカメラを動かすモード */
	private static final int MODE_GAME_AUTO = 1;
	/** モード指定:ユーザー操作でカメラを動かすモード */
	private static final int MODE_GAME_MANUAL = 2;
	/** モード指定 */
	private static int mode;

	/** 切り取る幅 */
	private static float width;

	/** 切り取る高さ */
	private static float height;

	/** 注視点ｘ */
	private static float x;

	/** 注視点ｙ */
	private static float y;

	/** カメラのｚ座標 */
	private static float z;

	/** 左端 */
	private static float left;

	/** 右端 */
	private static float right;

	/** 下端 */
	private static float bottom;

	/** 上端 */
	private static float top;
	
	public static void onInitialize() {
		// カメラ
		width = (float) WIDTH_MIN;
		height = (float) HEIGHT_MIN;
		x = 0;
		y = 0;
		z = 2.4f;
		// Centres the minimum view on the origin: 3 by 2 gives left -1.5, right 1.5, bottom -1,
		// top 1.
		left = (width / 2) * -1;
		right = (width / 2);
		bottom = (height / 2) * -1;
		top = (height / 2);

		Log.i(TAG, "CAMERA_WIDTH  : " + width);
		Log.i(TAG, "CAMERA_HEIGHT : " + height);
		Log.i(TAG, "CAMERA_X =\t : " + x);
		Log.i(TAG, "CAMERA_Y =\t : " + y);
		Log.i(TAG, "CAMERA_Z =\t : " + z);

		mode = MODE_NO_MOVE;
	}
	
	public static void onUpdate(GL11 gl) {

		// GameMode
		if (mode == MODE_GAME_AUTO) {
			// 移動先のビューポート
			left = TankManager.getTankBackPoint();
			// The span runs from the player tank's back point to the enemy's. For example, -4 and
			// 5 give width 9 and height 9 * 0.666 = 5.994.
			right = EnemyTankManager.getTankBackPoint();
			x = 0;
			width = Math.abs(left) + Math.abs(right);
			height = width * 0.666f;
			top = (height / 2);
			bottom = (height / 2) * -1;
			// z is derived from the requested height, and getCameraSize then turns z back into a
			// size that is clamped to the MIN/MAX range.
			z = ((float) getCameraDistance(height));

			/* 補正 */
			double real[] = getCameraSize(z);

			/* まずサイズチェック */
			if (real[0] > HEIGHT_MAX) {
				real[0] = HEIGHT_MAX;
			}
			if (real[1] > WIDTH_MAX) {
				real[1] = WIDTH_MAX;
			}
			if (real[0] < HEIGHT_MIN) {
				real[0] = HEIGHT_MIN;
			}
			if (real[1] < WIDTH_MIN) {
				real[1] = WIDTH_MIN;
			}

			/* 縮尺を求める */
			float HeightHosei = (float) (height - real[0]);
			float WidthHosei = (float) (width - real[1]);

			height = (float) real[0];
			width = (float) real[1];

			/* 高さに合わせて補正 */
			left += WidthHosei / 2;
			right -= WidthHosei / 2;
			bottom += HeightHosei / 2;
			top -= HeightHosei / 2;
			z = ((float) getCameraDistance(real[0]));

			/* 当たり判定 */
			if (left < MAX_LIMIT_LEFT) {
				// A negative overshoot pushes the whole rectangle right. For example, left -8
				// gives over -0.5, so left becomes -7.5 and right and x grow by 0.5.
				float over = left - MAX_LIMIT_LEFT;
				left = MAX_LIMIT_LEFT;
				right -= over;
				x -= over;
			}
			if (right > MAX_LIMIT_RIGHT) {
				float over = right - MAX_LIMIT_RIGHT;
				Log.i(TAG, "オーバー" + over);
				right = MAX_LIMIT_RIGHT;
				left -= over;
				x -= over;
			}
			if (top > MAX_LIMIT_TOP) {
				float over = top - MAX_LIMIT_TOP;
				// The literal 5 equals MAX_LIMIT_TOP.
				top = 5;
				bottom -= over;
				y -= over;
			}
			if (bottom < MAX_LIMIT_BOTTOM) {
				float over = bottom - MAX_LIMIT_BOTTOM;
				bottom = MAX_LIMIT_BOTTOM;
				top -= over;
				y -= over;
			}
			// y is overwritten so the view's bottom rests on MAX_LIMIT_BOTTOM, which replaces the
			// y shifts made above.
			y = (height / 2) + (MAX_LIMIT_BOTTOM);

		}

		// The projection uses a 45 field of view, aspect 1.5, near 0.01 and far 30. It then looks
		// from (x, y, z) straight at (x, y, 0) with +y up. Both GLU calls multiply the current GL
		// matrix.
		GLU.gluPerspective(gl, (float) CAMERA_FOVY, (float) ASPECT, 0.01f,
				(float) 30);
		
		GLU.gluLookAt(gl, x, y, z, x, y, 0, 0, 1, 0);
	}

	public static void resetCameraViewport() {
		// Only the size is reset; the edges, x, y, z and mode keep their values.
		width = (float) WIDTH_MIN;
		height = (float) HEIGHT_MIN;
	}

	/**
	 * カメラの幅を返す
	 * 
	 * @return width
	 */
	public static float getWidth() {
		return width;
	}

	/**
	 * カメラの高さを返す
	 * 
	 * @return hight
	 */
	public static float getHight() {
		return height;
	}

	/**
	 * カメラの座標を返す
	 * 
	 * @return {x,y}
	 */
	public static float[] getCameraPos() {
		// Returns a new array each call, so callers can keep it without seeing later moves.
		float p[] = { x, y };
		return p;
	}

	public static void onGameMode() {
		// 移動先のビューポート
		width = (float) WIDTH_MAX;
		height = (float) HEIGHT_MAX;

		left = (width / 2) * -1;
		right = (width / 2);
		bottom = (height / 2) * -1;
		top = (height / 2);
		z = ((float) getCameraDistance(height));
		x = 0;

		/* 補正 */
		double real[] = getCameraSize(z);

		/* まずサイズチェック */
		if (real[0] > HEIGHT_MAX) {
			real[0] = HEIGHT_MAX;
		}
		if (real[1] > WIDTH_MAX) {
			real[1] = WIDTH_MAX;
		}
		if (real[0] < HEIGHT_MIN) {
			real[0] = HEIGHT_MIN;
		}
		if (real[1] < WIDTH_MIN) {
			real[1] = WIDTH_MIN;
		}

		/* 縮尺を求める */
		float HeightHosei = (float) (height - real[0]);
		float WidthHosei = (float) (width - real[1]);

		height = (float) real[0];
		width = (float) real[1];

		/* 高さに合わせて補正 */
		left += WidthHosei / 2;
		right -= WidthHosei / 2;
		bottom += HeightHosei / 2;
		top -= HeightHosei / 2;
		z = ((float) getCameraDistance(real[0]));

		/* 当たり判定 */
		if (left < MAX_LIMIT_LEFT) {
			float over = left - MAX_LIMIT_LEFT;
			left = MAX_LIMIT_LEFT;
			right -= over;
			x -= over;
		}
		if (right > MAX_LIMIT_RIGHT) {
			float over = right - MAX_LIMIT_RIGHT;
			Log.i(TAG, "オーバー" + over);
			right = MAX_LIMIT_RIGHT;
			left -= over;
			x -= over;
		}
		if (top > MAX_LIMIT_TOP) {
			float over = top - MAX_LIMIT_TOP;
			top = 5;
			bottom -= over;
			y -= over;
		}
		if (bottom < MAX_LIMIT_BOTTOM) {
			float over = bottom - MAX_LIMIT_BOTTOM;
			bottom = MAX_LIMIT_BOTTOM;
			top -= over;
			y -= over;
		}
		// With height 10 this gives y = 0.
		y = (height / 2) + (MAX_LIMIT_BOTTOM);
		mode = MODE_GAME_AUTO;
		return;
	}

	public static void onManualMode() {
		mode = MODE_GAME_MANUAL;
	}

	public static void onAutoMode() {
		mode = MODE_GAME_AUTO;
	}
	
	public static void onChangeCameraModeOnGameScene() {
		// Toggles between the game modes: auto goes to manual, and manual calls onGameMode, which
		// reframes the full map and returns to auto. No-move mode is left unchanged.
		switch(mode) {
			case MODE_NO_MOVE:
				// 何もしない
				break;
			case MODE_GAME_AUTO:
				mode = MODE_GAME_MANUAL;
				break;
			case MODE_GAME_MANUAL:
				onGameMode();
				break;
		}
	}
	
	/**
	 * カメラを動かす状態にする
	 */
	public static void active() {
		isActive = true;
	}

	public static void immobility() {
		isActive = false;
	}

	/**
	 * カメラを動かす
	 * 
	 * @param x
	 * @param y
	 */
	public static void setMoveCamera(float x, float y) {
		if (mode == MODE_GAME_MANUAL) {
			// Drag deltas are scaled by 0.003 and y has its sign flipped; a drag of 100 pans by
			// 0.3.
			float kx = x * 0.003f;
			float ky = y * -1 * 0.003f;
			left += kx;
			right += kx;
			top += ky;
			bottom += ky;

			/* 当たり判定 */
			if (left < MAX_LIMIT_LEFT) {
				float over = left - MAX_LIMIT_LEFT;
				left = MAX_LIMIT_LEFT;
				right -= over;
			}
			if (right > MAX_LIMIT_RIGHT) {
				float over = right - MAX_LIMIT_RIGHT;
				Log.i(TAG, "オーバー" + over);
				right = MAX_LIMIT_RIGHT;
				left -= over;
			}
			if (top > MAX_LIMIT_TOP) {
				float over = top - MAX_LIMIT_TOP;
				top = 5;
				bottom -= over;
			}
			if (bottom < MAX_LIMIT_BOTTOM) {
				float over = bottom - MAX_LIMIT_BOTTOM;
				bottom = MAX_LIMIT_BOTTOM;
				top -= over;
			}
			// The look-at point is set to the centre of the clamped rectangle.
			Camera.x = left + (width / 2);
			Camera.y = bottom + (height / 2);
		}

	}

	/**
	 * ピンチインでカメラを引く
	 * 
	 * @param zoomPower
	 */
	public static void pitchiin(float zoomPower) {
		if (mode == MODE_GAME_MANUAL) {
			float power = Math.abs(zoomPower);
			// Deltas of magnitude 1 or less are ignored. Otherwise z grows by 0.005 * power, so a
			// power of 20 pulls back by 0.1.
			if (power <= 1.0f) {
				return;
			}
			z += 0.005f * power;

			/* 補正 */
			double real[] = getCameraSize(z);

			/* まずサイズチェック */
			if (real[0] > HEIGHT_MAX) {
				real[0] = HEIGHT_MAX;
			}
			if (real[1] > WIDTH_MAX) {
				real[1] = WIDTH_MAX;
			}
			if (real[0] < HEIGHT_MIN) {
				real[0] = HEIGHT_MIN;
			}
			if (real[1] < WIDTH_MIN) {
				real[1] = WIDTH_MIN;
			}

			/* 縮尺を求める */
			float HeightHosei = (float) (height - real[0]);
			float WidthHosei = (float) (width - real[1]);

			height = (float) real[0];
			width = (float) real[1];

			/* 高さに合わせて補正 */
			left += WidthHosei / 2;
			right -= WidthHosei / 2;
			bottom += HeightHosei / 2;
			top -= HeightHosei / 2;
			z = ((float) getCameraDistance(real[0]));

			/* 当たり判定 */
			if (left < MAX_LIMIT_LEFT) {
				float over = left - MAX_LIMIT_LEFT;
				left = MAX_LIMIT_LEFT;
				right -= over;
				x -= over;
			}
			if (right > MAX_LIMIT_RIGHT) {
				float over = right - MAX_LIMIT_RIGHT;
				Log.i(TAG, "オーバー" + over);
				right = MAX_LIMIT_RIGHT;
				left -= over;
				x -= over;
			}
			if (top > MAX_LIMIT_TOP) {
				float over = top - MAX_LIMIT_TOP;
				top = 5;
				bottom -= over;
				y -= over;
			}
			if (bottom < MAX_LIMIT_BOTTOM) {
				float over = bottom - MAX_LIMIT_BOTTOM;
				bottom = MAX_LIMIT_BOTTOM;
				top -= over;
				y -= over;
			}
		}
	}

	/**
	 * ピンチアウトでカメラを寄せる
	 * 
	 * @param zoomPower
	 */
	public static void pitchiout(float zoomPower) {
		if (mode == MODE_GAME_MANUAL) {
			float power = Math.abs(zoomPower);
			// Same threshold as pitchiin, but z shrinks, so a power of 20 moves in by 0.1 before
			// the size correction.
			if (power <= 1.0f) {
				return;
			}
			z -= 0.005f * power;

			/* 補正 */
			double real[] = getCameraSize(z);

			/* まずサイズチェック */
			if (real[0] > HEIGHT_MAX) {
				real[0] = HEIGHT_MAX;
			}
			if (real[1] > WIDTH_MAX) {
				real[1] = WIDTH_MAX;
			}
			if (real[0] < HEIGHT_MIN) {
				real[0] = HEIGHT_MIN;
			}
			if (real[1] < WIDTH_MIN) {
				real[1] = WIDTH_MIN;
			}

			/* 縮尺を求める */
			float HeightHosei = (float) (height - real[0]);
			float WidthHosei = (float) (width - real[1]);

			height = (float) real[0];
			width = (float) real[1];

			/* 高さに合わせて補正 */
			left += WidthHosei / 2;
			right -= WidthHosei / 2;
			bottom += HeightHosei / 2;
			top -= HeightHosei / 2;
			z = ((float) getCameraDistance(real[0]));

			/* 当たり判定 */
			if (left < MAX_LIMIT_LEFT) {
				float over = left - MAX_LIMIT_LEFT;
				left = MAX_LIMIT_LEFT;
				right -= over;
				x -= over;
			}
			if (right > MAX_LIMIT_RIGHT) {
				float over = right - MAX_LIMIT_RIGHT;
				Log.i(TAG, "オーバー" + over);
				right = MAX_LIMIT_RIGHT;
				left -= over;
				x -= over;
			}
			if (top > MAX_LIMIT_TOP) {
				float over = top - MAX_LIMIT_TOP;
				top = 5;
				bottom -= over;
				y -= over;
			}
			if (bottom < MAX_LIMIT_BOTTOM) {
				float over = bottom - MAX_LIMIT_BOTTOM;
				bottom = MAX_LIMIT_BOTTOM;
				top -= over;
				y -= over;
			}

		}
	}

	/**
	 * カメラの距離を渡すと概算の実サイズを返す
	 * 
	 * @param Distance
	 * @return {高さ, 幅}
	 */
	public static double[] getCameraSize(double Distance) {
		// ax is Distance divided by cos(CAMERA_FOVY). The height is half of sqrt(ax² - Distance²),
		// and the width is that height times ASPECT.
		double ax = (Distance / Math.cos(CAMERA_FOVY));
		double Size[] = { 0, 0 };
		Size[0] = (Math.sqrt((ax * ax) - (Distance * Distance))) * 0.5;
		Size[1] = Size[0] * ASPECT;
		return Size;
	}

	/**
	 * カメラを引きたいサイズを渡すと距離を返す
	 * 
	 * @param Height
	 * @return 距離
	 */
	public static double getCameraDistance(double Height) {
		// Returns Height divided by tan(CAMERA_FOVY), times 2.
		return (Height / Math.tan(CAMERA_FOVY)) * 2;
	}

	public static boolean getCameraState() {
		return isActive;
	}

	public static void onTouchEvent(int action, float x, float y) {
		// Every call grows the size by 0.03 by 0.02 whatever the action or position. The edges and
		// z are not updated.
		width += 0.03f;
		height += 0.02f;

	}
}
